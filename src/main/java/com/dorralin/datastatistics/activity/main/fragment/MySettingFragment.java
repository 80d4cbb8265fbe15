/*
 * Builds the settings tab. It inflates the settings layout and makes this fragment the click
 * listener for every row. onClick then routes the clicked row's id to an activity launch, a share
 * call or a logout confirmation dialog. The host activity is kept twice, as mActivity from
 * onAttach and as context from onCreate, and both are used later. Confirming logout clears the
 * saved login state, resets the shared login and user-info singletons, and restarts at the Login
 * screen in a fresh task.
 */
package com.dorralin.datastatistics.activity.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.setting.AboutActivity;
import com.dorralin.datastatistics.activity.setting.FeedbackActivity;
import com.dorralin.datastatistics.activity.setting.LanguageSettingActivity;
import com.dorralin.datastatistics.login.Login;
import com.dorralin.datastatistics.login.LoginUtils;
import com.dorralin.datastatistics.login.UserInfoUtils;
import com.dorralin.datastatistics.ui.base.BaseFragment;
import com.dorralin.datastatistics.utils.ShareUtils;
import com.dorralin.datastatistics.utils.SharedPreferenceUtils;
import com.dorralin.datastatistics.wallet.BillActivity;
import com.dorralin.datastatistics.wallet.WalletActivity;

import java.util.HashMap;

public class MySettingFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = "MySettingFragment";
	/**
	 * Host activity captured in onAttach; used as the intent source for launches and finished on
	 * back.
	 */
	private Activity mActivity;
	
	private TextView mTitleTv;
	private LinearLayout language_setting_ll, share_setting_ll, about_setting_ll,feedback_setting_ll,exit;
	
	private LinearLayout line_order;
	private LinearLayout line_wallet;
	
	/**
	 * The same host activity, taken in onCreate; used for preferences, the dialog, sharing and the
	 * Login intent.
	 */
	private Context context;

	public static MySettingFragment newInstance() {
		return new MySettingFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_my_setting, container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Views are looked up first because initData writes into mTitleTv, which is found in
		// initViews.
		initViews(view);
		initData();
	}

	private void initData() {
		mTitleTv.setText(R.string.setting_tab);		
	}

	/**
	 * Every id looked up here must exist in fragement_my_setting; a missing one returns null and
	 * the setOnClickListener call on it throws.
	 */
	private void initViews(View view) {
		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
		mTitleTv.setVisibility(View.VISIBLE);

		line_order=(LinearLayout) view.findViewById(R.id.line_order);
		line_wallet=(LinearLayout) view.findViewById(R.id.line_wallet);
		
		language_setting_ll = (LinearLayout) view.findViewById(R.id.language_setting_ll);
		share_setting_ll = (LinearLayout) view.findViewById(R.id.share_setting_ll);
		about_setting_ll = (LinearLayout) view.findViewById(R.id.about_setting_ll);
		feedback_setting_ll = (LinearLayout) view.findViewById(R.id.feedback_setting_ll);
		exit = (LinearLayout) view.findViewById(R.id.exit);
		
		line_wallet.setOnClickListener(this);
		line_order.setOnClickListener(this);
		
		
		language_setting_ll.setOnClickListener(this);
		share_setting_ll.setOnClickListener(this);
		about_setting_ll.setOnClickListener(this);
		feedback_setting_ll.setOnClickListener(this);
		exit.setOnClickListener(this);
	}


	@Override
	public void onBackPressed() {
		// Back on this tab closes the whole host activity instead of leaving only the fragment.
		mActivity.finish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Shows a two-option dialog aligned to the bottom of the screen. The first label runs logout
	 * and the second only dismisses. Both labels come from the arguments, so the caller chooses
	 * the wording.
	 */
	private void showmySelectDialog(String one, String two) {
		final AlertDialog mySelectDialog = new AlertDialog.Builder(context).create();
		mySelectDialog.setView(LayoutInflater.from(context).inflate(R.layout.select_dialog, null));
	    // The window calls below come after show(), so setContentView replaces the shown content
	    // and tv_one and tv_two are then looked up in fragment_set_dialog.
	    mySelectDialog.show();
	    mySelectDialog.getWindow().setContentView(R.layout.fragment_set_dialog);
	    mySelectDialog.getWindow().setGravity(Gravity.BOTTOM);
	    mySelectDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
	        					LinearLayout.LayoutParams.WRAP_CONTENT);
	    TextView tv_one = (TextView) mySelectDialog.getWindow().findViewById(R.id.tv_one);
	    TextView tv_two = (TextView) mySelectDialog.getWindow().findViewById(R.id.tv_two);
	    tv_one.setText(one);
	    tv_two.setText(two);
	    tv_one.setOnClickListener(new android.view.View.OnClickListener() {
	      public void onClick(View v) {
	    	mySelectDialog.dismiss();
	    	
	    	// Logout resets state in three places: the Login preference entry gets out=true and an
	    	// empty password, the login flag goes false, and the cached user info is cleared.
	    	HashMap<String,Object> map=new HashMap<String,Object>();
	    	map.put("out", true);
	    	map.put("userPswd", "");
			SharedPreferenceUtils.getInstance().saveSharePreference(context, "Login", map);
			
			LoginUtils.getInstance().isLogin = false;
			UserInfoUtils.getInstance().setUserInfo(null);
			Intent intent=new Intent(context, Login.class);
			// CLEAR_TASK together with NEW_TASK removes every activity of the current task, so
			// Back from Login cannot return to the settings screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK  | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
	      }
	    });
	    tv_two.setOnClickListener(new android.view.View.OnClickListener() {
	      public void onClick(View v) { 
	    	  mySelectDialog.dismiss();
	      }
	    });	
	}
	
	@Override
	public void onClick(View v) {
		// One intent is shared by all launch cases, and only its target class differs; the share
		// and exit cases never start it.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.line_order:
			intent.setClass(mActivity, BillActivity.class);
			startActivity(intent);		
			break;

		case R.id.line_wallet:
			intent.setClass(mActivity, WalletActivity.class);
			startActivity(intent);		
			break;
			
		case R.id.language_setting_ll:
			intent.setClass(mActivity, LanguageSettingActivity.class);
			startActivity(intent);	
			break;
		case R.id.share_setting_ll:
			ShareUtils shareUtil=new ShareUtils(context);
			shareUtil.share("", "", "", "");
			break;
		case R.id.feedback_setting_ll:
			intent.setClass(mActivity, FeedbackActivity.class);
			startActivity(intent);	
			break;
		case R.id.about_setting_ll:
			intent.setClass(mActivity, AboutActivity.class);
			startActivity(intent);	
			break;
			
		case R.id.exit:
			// The first label confirms logout and the second cancels it.
			showmySelectDialog("退出当前账号", "取消");
			break;
		}
		
	}
}
