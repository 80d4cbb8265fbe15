/*
 * Base activity that gives subclasses background HTTP POST helpers and a shared loading dialog,
 * and hands each response back to the main thread as callbacks. getMapData, getListData and
 * sendDataToServier each run one POST on a new thread, turn the response into a code in what with
 * the caller's tag in arg1, and send it to MyHandler. MyHandler dismisses the loading dialog and
 * calls getMapDataBack, getListDataBack or getMapDataBackFromSend, which are empty here for
 * subclasses to override. Requests need onCreate to have run, since it sets the httpUtils and
 * typeChange fields these paths use.
 */
package com.dorralin.datastatistics.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity_interface.GetHttpData;
import com.dorralin.datastatistics.ui.base.BaseActivity;
import com.dorralin.datastatistics.utils.TypeChange;
import com.dorralin.datastatistics.utils.http.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 没有UI，只提供UI个基础功能的基类
 *
 */
public class MyBaseActivity extends BaseActivity implements GetHttpData{

	public Context context;
	/**
	 * Read only in onCreate, so setAllowFullScreen changes the window only if it is called before
	 * that read.
	 */
	private boolean mAllowFullScreen = true;
	/**
	 * Static, so one loading dialog is shared by every instance; showing a new one dismisses the
	 * old one first.
	 */
	private static Dialog loadingDialog;
	private HttpUtils httpUtils;
	public TypeChange typeChange;
	
	/**
	 * Created with the activity, so it is bound to the main thread's Looper, where Android
	 * constructs activities.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	
	/**
	 * Static and holding the activity only through a WeakReference, so queued messages do not keep
	 * a finished activity reachable; a message that arrives after the activity is collected is
	 * dropped.
	 */
	private static class MyHandler extends Handler{
		
        private final WeakReference<MyBaseActivity> mActivity; 
        
        public MyHandler(MyBaseActivity activity){ 
                mActivity = new WeakReference<MyBaseActivity>(activity); 
        } 
		
        @SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg){ 
        	MyBaseActivity activity= mActivity.get();
                if(activity != null){
                	// Every reply dismisses the shared dialog first, even for requests made
                	// without showing it.
                	dismissLoadingDialog();
                	// Codes: 0 means no response or an unrecognised status; -1 means status "F"
                	// with the whole map in obj; 1 and 2 carry the data of a "T" reply as a map or
                	// a list; 3 carries the whole map from sendDataToServier. On code 0 all three
                	// callbacks get null with the request's tag.
                	if(msg.what == 0){
    					activity.getMapDataBack(null, msg.arg1);
    					activity.getListDataBack(null, msg.arg1);
    					activity.getMapDataBackFromSend(null, msg.arg1);
    					Toast.makeText(activity.context, "网络请求失败", Toast.LENGTH_SHORT).show();
    				}else if(msg.what == -1){
    					// Unlike code 0, -1 does not call getMapDataBackFromSend, because only
    					// getMapData and getListData produce it.
    					activity.getMapDataBack(null, msg.arg1);
    					activity.getListDataBack(null, msg.arg1);
    					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj; 
    					// The toast text is the response's own "message" entry, converted through
    					// typeChange.
    					Toast.makeText(activity.context, activity.typeChange.object2String(map.get("message")), Toast.LENGTH_SHORT).show();
    				}else if(msg.what == 1){
    					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj; 
    					activity.getMapDataBack(map, msg.arg1);
    				}else if(msg.what == 2){
    					List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) msg.obj;
    					activity.getListDataBack(list, msg.arg1);
    				}else if(msg.what == 3){
    					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj; 
    					activity.getMapDataBackFromSend(map, msg.arg1);
    				}
                }
        }
	}

	/** 
	*设置是否要全屏设置
	*@param allowFullScreen 是否要设置全屏
	**/ 
	public void setAllowFullScreen(boolean allowFullScreen) {
	 this.mAllowFullScreen = allowFullScreen;
	}

	@Override
	protected void init(){
		
	}

	@Override
	protected void onDataSearch(){
		
	}

	@Override
	protected void onSearchCallback(){
		
	}

	@Override
	protected void onFormSubmit(){
		
	}

	@Override
	protected void onSubmitCallback(){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is forced for every subclass before any content is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if(mAllowFullScreen){
			//设置全屏时必须在setContentView之前
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
		}
		
		context=this;
		httpUtils = HttpUtils.getInstance();
		typeChange = TypeChange.getInstance();
	}
	//-----------------------------------------------------------------------------------------------------------
	
	/** 
     * 显示自定义动画对话框
     */  
    public static void  showLoadingDialog(Context context)  {  
        LayoutInflater inflater = LayoutInflater.from(context);  
        View v = inflater.inflate(R.layout.custom_loading_dialog, null);// 得到加载view  
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局  
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);  
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字  
        // 加载动画  
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(  
                context, R.anim.custom_loading_animation);  
        // 使用ImageView显示动画  
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);  
        tipTextView.setText("请稍后");// 设置加载信息  
          
        if(loadingDialog != null){
        	loadingDialog.dismiss();
        }
          
        // Built with the context that was passed in; a Dialog needs an activity context in order
        // to show.
        loadingDialog = new Dialog(context, R.style.custom_loading_dialog);// 创建自定义样式dialog  
          
        loadingDialog.setCancelable(true);// 可以用“返回键”取消  
        // Touches outside do not close it; only back, a later showLoadingDialog or a reply
        // reaching MyHandler do.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.FILL_PARENT,  
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局  
          
        loadingDialog.show();  
    }  
      
    /**
     * 关闭dialog
     */  
    public static void dismissLoadingDialog()  
    {  
        // Does nothing before the first showLoadingDialog; after that the field still holds the
        // last dialog, even once it has been dismissed.
        if (loadingDialog != null)  
        {  
           loadingDialog.dismiss();
        }
    }
    
    public void getMapData(final String url,final List<NameValuePair> params,final int tag){
    	
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();  
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				// Example: a reply {status=T, data={...}} gives code 1 with the data map,
				// {status=F, message=...} gives -1 with the whole map, and a null reply, a missing
				// status or any other status gives 0.
				if(map==null){
					msg.what = 0;
				}else if(map.containsKey("status") && "T".equals(map.get("status"))){
					msg.what = 1;
					msg.obj = map.get("data");
				}else if(map.containsKey("status") && "F".equals(map.get("status"))){
					msg.what = -1;
					msg.obj = map;
				}else{
					msg.what = 0;
				}
				msg.arg1 = tag;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
    
    /**
     * tag is an Integer unboxed into arg1, so it must not be null.
     */
    public void getListData(final String url,final List<NameValuePair> params,final Integer tag){
    	
    	new Thread(new Runnable() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Message msg = Message.obtain();  
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				if(map==null){
					msg.what = 0;
				}else if(map.containsKey("status") && "T".equals(map.get("status"))){
					// The data entry is cast unchecked here, and the handler passes it on under
					// code 2.
					List<HashMap<String, Object>> list =  (List<HashMap<String, Object>>) (map.get("data"));
					msg.what = 2;
					msg.obj = list;
				}else if(map.containsKey("status") && "F".equals(map.get("status"))){
					msg.what = -1;
					msg.obj = map;
				}else{
					msg.what = 0;
				}
				msg.arg1 = tag;
				mHandler.sendMessage(msg);
			}
		}).start();
    }
    
    public void sendDataToServier(final String url,final List<NameValuePair> params,final int tag){
    	
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				 Message msg = Message.obtain();  
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				// There is no status check here: any non-null reply goes whole to
				// getMapDataBackFromSend, and the caller reads its status.
				if(map==null){
					msg.what = 0;
				}else{
					msg.what = 3;
					msg.obj = map;
				}
				msg.arg1 = tag;
				mHandler.sendMessage(msg);
			}
		}).start();
    }
    
    /**
	 * 设置布局背景色
	 * @param view 布局
	 * @param color 颜色
	 */
	public void setLayoutBackgroundColor(View view,int color){
		// The background must be a GradientDrawable, such as one inflated from a shape drawable,
		// or the cast fails.
		GradientDrawable drawable = (GradientDrawable) view.getBackground();
		drawable.setColor(color);
	}
	//-------------------------------------子类调用----------------------
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
	
	}

	/**
	 * Receives the whole map for code 3, or null with the tag for code 0.
	 */
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		
	}

	/**
	 * Receives the "data" list of a "T" reply, or null with the tag for codes 0 and -1.
	 */
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list,
			Integer tag) {
		
	}
}
