/*
 * Thin helpers over Android SharedPreferences: fixed-key getters and setters in a file named
 * Login, plus generic saving and loading of a whole map under any file name. getInstance creates
 * one instance on its first call and returns it afterward, and the object keeps no other state, so
 * every method reads or writes storage directly. Writes use commit, so each setter blocks until
 * the write finishes and returns whether it succeeded.
 */
package com.dorralin.datastatistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorralin.datastatistics.activity.main.MyApplication;

import java.util.Map;
import java.util.Set;

public class SharedPreferenceUtils {
	private static SharedPreferenceUtils mInstance = null;
	/**
	 * Created on the first call; later calls return that same object.
	 */
	public static SharedPreferenceUtils getInstance() {
		if (mInstance == null) {
			mInstance = new SharedPreferenceUtils();
		}
		return mInstance;

	}
	/**
	 * Uses the caller's Context rather than MyApplication.getContext(), but it opens the same
	 * Login file as the guide and config methods.
	 */
	public boolean saveLoginMsg(Context cxt,String username,String password){
        SharedPreferences login_sp=cxt.getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=login_sp.edit();    
        editor.putString("userName",username);    
        editor.putString("password", password);
        return editor.commit();
	}
	public boolean setGuideMsg(String _guideNo){
        SharedPreferences login_sp=MyApplication.getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=login_sp.edit();    
        editor.putString("guideNO",_guideNo);    
        return editor.commit();
	}
	public String getGuideMsg(){
        SharedPreferences login_sp=MyApplication.getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Returns "0" when guideNO has never been stored.
        return login_sp.getString("guideNO", "0");
	}
	public boolean setConfigMsg(String _config){
        SharedPreferences login_sp=MyApplication.getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=login_sp.edit();    
        editor.putString("configNO",_config);    
        return editor.commit();
	}
	public String getConfigMsg(){
        SharedPreferences login_sp=MyApplication.getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Returns "0" when configNO has never been stored.
        return login_sp.getString("configNO", "0");
	}
	public boolean saveSharePreference(Context context,String sharefilename,Map<String,Object> map)
	{
	    SharedPreferences sharedPreferences = context.getSharedPreferences(sharefilename,Context.MODE_PRIVATE);
	    Set<String> keys = map.keySet();
	    SharedPreferences.Editor editor=sharedPreferences.edit();    
	    // Each value is written with the putter that matches its runtime type, and a value of any
	    // other type, null included, matches no branch and is skipped. Example: {a=true, b=2,
	    // c=2.5d} stores a as a boolean and b as an int, but drops c because it is a Double.
	    for(String key:keys)
	    {
	       Object  obj= map.get(key);
	       if(obj instanceof Boolean)
	          editor.putBoolean(key, (Boolean)obj);
	       else if(obj instanceof Float)
	          editor.putFloat(key, (Float)obj);
	       else if(obj instanceof Integer)
	          editor.putInt(key, (Integer)obj);
	       else if(obj instanceof Long)
	          editor.putLong(key, (Long)obj);
	       else if(obj instanceof String)
	          editor.putString(key, (String)obj);
	    }
	    // All the puts go out in a single commit, and the method returns commit's result.
	    return editor.commit();  
	   
	}
	/*
	 * 获取保存在share中的数据对像
	 */
	public Map<String,?> getSharePreference(Context context,String sharefilename)
	{
	   // getAll returns every key in the named file, so a file that was never written gives an
	   // empty map.
	   SharedPreferences sharedPreferences = context.getSharedPreferences(sharefilename,Context.MODE_PRIVATE);
	   Map<String,?> value = null;
	   if (sharedPreferences != null) {
	      value = sharedPreferences.getAll();
	   }
	   return value;
	}
}
