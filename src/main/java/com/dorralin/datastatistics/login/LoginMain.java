/*
 * Runs the guide screen shown before the app's main page. It asks the server for a list of image
 * URLs and fills a ViewPager with them, one dot indicator per page. It reveals the login buttons
 * only on the last page. Those buttons open MainActivity, passing on the extras this activity was
 * started with, or the trial screen. A separate background login posts its outcome to the handler,
 * which reads the response left in the shared mapData field and opens MainActivity or Login.
 */
package com.dorralin.datastatistics.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MainActivity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.activity_interface.GetHttpData;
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
 * 
 * 类描述：引导登录页
 */
public class LoginMain extends MyBaseActivity implements View.OnClickListener,GetHttpData{
	private final String TAG = "LoginMain";
	private ViewPager viewPager ;
	private LinearLayout dotsLayout; 
	private RelativeLayout layout_login;
	private ImageView dotsImages[];
	private TextView tv_tiyan;
	private TextView tv_login;
	private String userName;
	private String userPswd;
	private MyPagerAdapter pagerAdapter;
	private Context context;
	private Bundle extraBundle;
	String url = MyApplication.IPCONFIG+"MessageSend/RegID.ashx";
	int tag = 110;
	/**
	 * Request tag for the welcome-image call; getMapDataBack switches on this value to recognise
	 * the reply.
	 */
	private final int getHeadImageCode = 1;
	/**
	 * Written by the login worker thread and read by the handler after its message arrives, so
	 * this field is how the server response reaches the UI thread.
	 */
	private HashMap<String, Object> mapData;
	private TypeChange typeChange;
	/**
	 * Runs on the UI thread and reacts to the code set in login(): 1 means success, 0 means the
	 * server answered but refused, and -1 means no usable answer.
	 */
	private Handler handler  = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// On success the "DATA" sub-map becomes the current user info before MainActivity
			// starts, so MainActivity can read it.
			if(msg.what == 1){
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>)mapData.get("DATA");
				UserInfoUtils.getInstance().setUserInfo(map);
				Intent intent = new Intent(context,MainActivity.class);
				// Extras received by this screen are forwarded unchanged, so whatever launched the
				// guide can still pass data to MainActivity.
				if(extraBundle!=null){
					intent.putExtras(extraBundle);
				}
				
				// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
				// MainActivity does not return to this guide.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}else if(msg.what == 0){
				Toast.makeText(context,typeChange.object2String(mapData.get("MESSAGE")), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, Login.class);
				startActivity(intent);
				finish();
			}else if(msg.what == -1){
				Toast.makeText(context, "未获取到数据", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidget();
	}
	public void initWidget(){
		setContentView(R.layout.login_main);
		context = this;
		typeChange = TypeChange.getInstance();
		// Kept so that both the handler and the login button can forward the launch extras later.
		extraBundle = getIntent().getExtras();
		init();
		// The pager stays empty until the image list comes back; the pages and dots are built in
		// getMapDataBack.
		getHeadImage();
	}
	@Override
	protected void init(){
		viewPager = (ViewPager) findViewById(R.id.viewPager_login);
		dotsLayout = (LinearLayout) findViewById(R.id.viewGroup_login);
		tv_tiyan = (TextView) findViewById(R.id.tv_tiyan);
		tv_login = (TextView) findViewById(R.id.tv_login);
		setLayoutBackgroundColor(tv_login, Color.rgb(255, 173, 63));
		setLayoutBackgroundColor(tv_tiyan, Color.rgb(149, 173, 42));
		layout_login = (RelativeLayout) findViewById(R.id.layout_login);
		// Hidden at first; it becomes visible on the last page or at once when there is only one
		// image.
		layout_login.setVisibility(View.INVISIBLE);
		tv_tiyan.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		}
	/**
	 * Reads the user id from UserInfoUtils, so user info must already be set before this is
	 * called.
	 */
	private List<NameValuePair> getParams_2(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserID", UserInfoUtils.getInstance().getUserInfo().getUserid()));
		params.add(new BasicNameValuePair("PhoneType", "android"));
		return params;
	}
	
	/***
	 * 获取背景图片
	 */
	private void getHeadImage(){
		String url = MyApplication.IPCONFIG+"HomePage/Welcome.ashx";
		// No parameters are sent; the reply is matched by the getHeadImageCode tag.
		getMapData(url, null, getHeadImageCode);
	} 
	
	/**
	 * Returns true only when the "Login" preferences hold out == false and both a user name and a
	 * password; these are the keys LoginUtils.rememberInfo writes. It also loads those credentials
	 * into userName and userPswd for login().
	 */
	private boolean isLogined(){
		boolean isLogined = false;
		Map<String, ?> map = SharedPreferenceUtils.getInstance().getSharePreference(context, "Login");
		if(map != null && map.get("out")!=null && map.get("out").equals(false) && map.get("userName") !=null&& map.get("userName")!="" && map.get("userPswd")!=null&& map.get("userPswd")!=""){
			userName = map.get("userName").toString();
			userPswd = map.get("userPswd").toString();
			isLogined = true;
		}
		return isLogined; 
	}
	

	/**
	 * Sends the stored credentials on a new thread and reports the result to the handler as code
	 * 1, 0 or -1.
	 */
	private void login(){
		new Thread(){

			@Override
			public void run() {
				Message message = Message.obtain();
				String url = MyApplication.IPCONFIG+"UserInfo/LogIn.ashx";
				mapData = new HashMap<String, Object>();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("UserID", userName));
				params.add(new BasicNameValuePair("PWD", userPswd));
				params.add(new BasicNameValuePair("PhoneType", "android"));		
				mapData = HttpUtils.getInstance().getMapResultByPost(url, params);
				// Code 1 only when "SUCCESS" equals "T". Any other SUCCESS value gives 0, and a
				// null map or one without the key gives -1.
				if(mapData!=null && mapData.containsKey("SUCCESS")){
					if(mapData.get("SUCCESS").equals("T")){
						message.what =1;
					} else{
						message.what =0;
					}
				}else{
					message.what = -1;
				}
				handler.sendMessage(message);
			}}.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			Intent intent = new Intent(this,MainActivity.class);
			if(extraBundle!=null){
				intent.putExtras(extraBundle);
			}
			// Same task-clearing start as the handler's success path, so the guide is dropped from
			// the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			break;
		case R.id.tv_tiyan:
			intent = new Intent(this, Login_tiyanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void getListDataBack(List<HashMap<String, Object>> mapDatas,
			Integer tag) {
		 if(mapDatas != null && mapDatas.size() <1){
			 
		 }
		
	}
	
	/**
	 * Builds the pager once the welcome reply arrives; replies without an "IMAGES" list leave the
	 * screen unchanged.
	 */
	@Override
	public void getMapDataBack(HashMap<String, Object> mapData, Integer tag) {
		switch (tag) {
		case getHeadImageCode:
		if(mapData != null && mapData.containsKey("IMAGES")){
			@SuppressWarnings("unchecked")
			List<String> listPath = (List<String>) mapData.get("IMAGES");
			// With a single image no page change ever fires, so onPageSelected would never reveal
			// the buttons; they are shown here instead.
			if(listPath.size() == 1){
				layout_login.setVisibility(View.VISIBLE);
			}
			pagerAdapter = new MyPagerAdapter(listPath);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new NavigationPageChangeListener());		
			
			// Makes one dot per image, 25x25 px with 5 px side padding. Only the first dot starts
			// focused, matching page 0.
			dotsImages = new ImageView[listPath.size()];
			for(int i = 0;i<listPath.size();i++){
				ImageView dotsImage = new ImageView(context);
				dotsImage.setLayoutParams(new ViewGroup.LayoutParams(25,25));
				dotsImage.setPadding(5, 0, 5, 0);
				dotsImages[i] = dotsImage;
				if (i==0)
					dotsImages[i].setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				else{
					dotsImages[i].setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
				}
					
				dotsLayout.addView(dotsImages[i]);
				
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds one ImageView per URL for the whole adapter's life. mViewMap records the positions
	 * whose bitmap has already loaded, so revisiting a page reuses that view instead of loading
	 * again.
	 */
	@SuppressWarnings("deprecation")
	private class MyPagerAdapter extends PagerAdapter{
	List<String> list ;
	List<ImageView> viewList ;
	Map<Integer, View> mViewMap;
	private MyPagerAdapter(List<String> list) {
		this.list = list;
		this.viewList = new ArrayList<ImageView>();
		this.mViewMap = new HashMap<Integer, View>();
		initImageView(this.list);
	}
	/**
	 * An empty or null list creates no views, and getCount then returns 0.
	 */
	private void initImageView(List<String> list) {
		if(list==null || list.size()<1){
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewList.add(imageView);
			
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * A page whose image has loaded is added back straight away. Otherwise the image is loaded
	 * asynchronously, and its view joins the container only when loading completes.
	 */
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		if(mViewMap.containsKey(position)){
			container.addView(mViewMap.get(position));
		}else{
			final String imgURL = typeChange.object2String(list.get(position));
			// URLs of length 0 or 1 are skipped, leaving that page without a view in the
			// container.
			if(imgURL != null && imgURL.length()>1){
				viewList.get(position).setTag(imgURL);
				// The target size is 480x800 and the bitmap format is RGB_565, which uses 2 bytes
				// per pixel instead of 4. Results are cached in memory and on disk.
				ImageSize mImageSize = new ImageSize(480, 800);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				ImageLoader.getInstance().loadImage(imgURL,mImageSize,options,new SimpleImageLoadingListener(){
					@SuppressWarnings("deprecation")
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// The tag check makes sure the view is still meant for this URL before the
						// bitmap is set and the view is attached.
						if(loadedImage != null && imgURL.equals(viewList.get(position).getTag())){
							viewList.get(position).setImageBitmap(loadedImage);
							container.addView(viewList.get(position));
							mViewMap.put(position,viewList.get(position));//保存视图，防止key值缺少报错
						}
					}
				});	
			}
		}
		// The same ImageView is returned whether or not it is loaded yet, which is what
		// isViewFromObject compares against.
		return viewList.get(position);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewList.get(position));
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}





	
/**
 * Keeps the dots and the login buttons in step with the current page.
 */
private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener{

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		if(dotsImages!=null){
			for(int i=0;i<dotsImages.length;i++){
				if(position==i){
					dotsImages[i].setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
					// Example with 3 images: at position 2 the dots are hidden. The check at 342
					// sees 2+1 == 3 and shows the login buttons; any earlier page hides them
					// again.
					if(position == dotsImages.length-1){
						dotsLayout.setVisibility(View.GONE);
					}else{
						dotsLayout.setVisibility(View.VISIBLE);
					}
						
					
				}else{
					dotsImages[i].setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
				}
			}
		}
		if(pagerAdapter !=null){
			if(position+1 == pagerAdapter.getCount()){
				layout_login.setVisibility(View.VISIBLE);
			}else{
				layout_login.setVisibility(View.INVISIBLE);
			}
		}
		
	}
}
}
