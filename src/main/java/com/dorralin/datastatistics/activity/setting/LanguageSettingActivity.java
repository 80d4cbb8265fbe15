/*
 * Lets the user pick Chinese or English. The current choice is read from the shared in-memory
 * cache under the key language, with Chinese as the default, and is shown as one visible check
 * mark. Tapping a row moves the check mark and writes the new index back to the cache. It then
 * applies the index through switchLanguage and relaunches MainActivity.
 */
package com.dorralin.datastatistics.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MainActivity;
import com.dorralin.datastatistics.ui.base.BaseActivity;
import com.dorralin.datastatistics.utils.constans.Constans;

public class LanguageSettingActivity extends BaseActivity  implements View.OnClickListener {

	private TextView mTitleTv;
	private ImageView mBackIv;
	private LinearLayout chinese_setting_ll, english_setting_ll;
	private ImageView chinese_setting_iv, english_setting_iv;
	/**
	 * Starts as Chinese, then is overwritten from the cache in initLanguageSelected and again on
	 * each language tap.
	 */
	private int index=Constans.LanguageIndex.CHINESE_INDEX;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_setting);
		
		initViews();
		initData();
		// Runs after initViews because it toggles the two check-mark views found there.
		initLanguageSelected();
	}
	/**
	 * The base-class hooks here and at the end are left empty; this screen does no searching or
	 * form submission.
	 */
	@Override
	protected void init() {
		
	}
	
	private void initData() {
		mTitleTv.setText(R.string.language_setting);		
	}
	
	private void initViews() {
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mTitleTv.setVisibility(View.VISIBLE);
		
		mBackIv = (ImageView) findViewById(R.id.back_img);
		mBackIv.setVisibility(View.VISIBLE);
		mBackIv.setOnClickListener(this);
		
		chinese_setting_ll = (LinearLayout) findViewById(R.id.chinese_setting_ll);
		english_setting_ll = (LinearLayout) findViewById(R.id.english_setting_ll);
		
		chinese_setting_iv = (ImageView) findViewById(R.id.chinese_setting_iv);
		english_setting_iv = (ImageView) findViewById(R.id.english_setting_iv);
		
		chinese_setting_ll.setOnClickListener(this);
		english_setting_ll.setOnClickListener(this);
	}
	
	/**
	 * 判断选中的语言
	 */
	private void initLanguageSelected(){
		if(Constans.Cache.CACHE_DATA.get("language")!=null){
			// The cast expects an Integer, which is the type onClick stores under this key.
			index=(Integer) Constans.Cache.CACHE_DATA.get("language");
		}

		// Any index other than the Chinese one, not only English, shows the English check mark.
		if(index==Constans.LanguageIndex.CHINESE_INDEX){
			chinese_setting_iv.setVisibility(View.VISIBLE);
			english_setting_iv.setVisibility(View.INVISIBLE);
		}else{
			english_setting_iv.setVisibility(View.VISIBLE);
			chinese_setting_iv.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click before the language rows are matched.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.chinese_setting_ll:
			chinese_setting_iv.setVisibility(View.VISIBLE);
			english_setting_iv.setVisibility(View.INVISIBLE);
			// The cache and index are both updated before initLanfuageSetting, which reads index.
			Constans.Cache.CACHE_DATA.put("language", Constans.LanguageIndex.CHINESE_INDEX);
			index=Constans.LanguageIndex.CHINESE_INDEX;
			initLanfuageSetting();
			break;

		case R.id.english_setting_ll:
			english_setting_iv.setVisibility(View.VISIBLE);
			chinese_setting_iv.setVisibility(View.INVISIBLE);
			Constans.Cache.CACHE_DATA.put("language", Constans.LanguageIndex.ENGLISH_INDEX);
			index=Constans.LanguageIndex.ENGLISH_INDEX;
			initLanfuageSetting();
			break;
			
		case R.id.back_img:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重启应用生效
	 */
	private void initLanfuageSetting() {
		// With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task, the activities
		// above it, this screen included, are closed.
		switchLanguage(index);
		Intent i = new Intent(getBaseContext(), MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	@Override
	protected void onDataSearch() {		
		
	}
	@Override
	protected void onSearchCallback() {		
		
	}
	@Override
	protected void onFormSubmit() {		
		
	}
	@Override
	protected void onSubmitCallback() {		
		
	}
}
