/*
 * Fragment counterpart of the activity base. It runs HTTP POSTs on new threads, turns each
 * response into a coded message and handles it on the fragment's handler. That handler dismisses
 * this class's own static loading dialog and calls the empty callback methods that subclasses
 * override. onCreate fills context, httpUtils and typeChange, so requests and toasts depend on it
 * having run. The codes match the activity base: 0 for failure, -1 for status "F", 1 for map data,
 * 2 for list data and 3 for the raw reply from sendDataToServier.
 */
package com.dorralin.datastatistics.activity.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity_interface.GetHttpData;
import com.dorralin.datastatistics.ui.base.BaseFragment;
import com.dorralin.datastatistics.utils.TypeChange;
import com.dorralin.datastatistics.utils.http.HttpUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyBaseFragment extends BaseFragment implements GetHttpData{

	private HttpUtils httpUtils;
	/**
	 * Static, so every fragment instance shares it, and each onCreate reassigns it.
	 */
	public  static TypeChange typeChange;
	/**
	 * One dialog shared by all instances of this class, separate from the activity base's own
	 * dialog.
	 */
	private static Dialog loadingDialog;
	public Context context;
	@SuppressLint("HandlerLeak")
   private Handler handler = new Handler(){
	 @SuppressWarnings("unchecked")
	 @Override
	 public void handleMessage(Message msg) {
		 dismissLoadingDialog();
		 // Code 0 calls all three callbacks with null and the request's tag.
		 if(msg.what == 0){
			getMapDataBack(null, msg.arg1);
			getListDataBack(null, msg.arg1);
			getMapDataBackFromSend(null, msg.arg1);
			Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
		 }else if(msg.what == -1){
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj; 
			Toast.makeText(context, typeChange.object2String(map.get("message")), Toast.LENGTH_SHORT).show();
		 }else if(msg.what == 1){
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj; 
			getMapDataBack(map, msg.arg1);
		 }else if(msg.what == 2){
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) msg.obj;
			getListDataBack(list, msg.arg1);
		}else if(msg.what == 3){
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj; 
			getMapDataBackFromSend(map, msg.arg1);
		 }
	  }
   };
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// getActivity is read once here, and later toasts use this stored context.
	this.context = getActivity();
	httpUtils = HttpUtils.getInstance();
	typeChange = TypeChange.getInstance();
	
	}
 	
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
          
        dismissLoadingDialog();// 先关闭上一个对话框
        loadingDialog = new Dialog(context, R.style.custom_loading_dialog);// 创建自定义样式dialog  
          
        loadingDialog.setCancelable(true);// 可以用“返回键”取消  
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.FILL_PARENT,  
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局  
          
        loadingDialog.show();  
  }  
      
  
  public static void dismissLoadingDialog()  
  {  
      if (loadingDialog != null)  
      {  
         loadingDialog.dismiss();
      }
  }
  
  public void sendDataToServier(final String url,final List<NameValuePair> params,final int tag){
  	
  	new Thread(new Runnable() {
			
			@Override
			public void run() {
				 // Any non-null reply is passed whole as code 3 with no status check; only a null
				 // reply becomes code 0.
				 Message msg = Message.obtain();  
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				if(map==null){
					msg.what = 0;
				}else{
					msg.what = 3;
					msg.obj = map;
				}
				msg.arg1 = tag;
				handler.sendMessage(msg);
			}
		}).start();
  }
  
  public void getMapData(final String url,final List<NameValuePair> params,final int tag){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();  
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				// Example: {status=T, data={...}} sends code 1 with the data map, {status=F} sends
				// -1 with the whole map, and null or any other status sends 0.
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
				// arg1 carries the tag on success and failure alike, as in sendDataToServier.
				msg.arg1 = tag;
				handler.sendMessage(msg);
			}
		}).start();
	}
  
  /**
	 * 设置布局背景色
	 * @param view 布局
	 * @param color 颜色
	 */
	public void setLayoutBackgroundColor(View view, int color){
		// Needs a ColorDrawable background, unlike the activity base, which expects a
		// GradientDrawable; any other background type fails the cast.
		ColorDrawable drawable = (ColorDrawable) view.getBackground();
		drawable.setColor(color);
	}
	
	/**
	 * tag is unboxed into arg1, so a null tag throws on the worker thread before any message is
	 * sent.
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
					List<HashMap<String, Object>> list =  (List<HashMap<String, Object>>)(map.get("data"));
					msg.what = 2;
					msg.obj = list;
				}else if(map.containsKey("status") && "F".equals(map.get("status"))){
					msg.what = -1;
					msg.obj = map;
				}else{
					msg.what = 0;
				}
				// As in getMapData, the tag is set on success and failure alike.
				msg.arg1 =tag;
				handler.sendMessage(msg);
			}
		}).start();
    }
  
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		
	}
	
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		
	}

	@Override
	public String getFragmentName() {
		// Null unless a subclass overrides it.
		return null;
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		
	}
}
