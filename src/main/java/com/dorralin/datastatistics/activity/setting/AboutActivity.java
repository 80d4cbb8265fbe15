/*
 * Shows an about screen whose text comes from the server. onCreate builds the header with a back
 * button and a title and finds the explanation view. It then requests the about endpoint with no
 * parameters. The base-class callback writes the data field of the response into that view.
 */
package com.dorralin.datastatistics.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class AboutActivity extends MyBaseActivity{
	/**
	 * Request tag that is passed to sendDataToServier and matched again in getMapDataBackFromSend.
	 */
	private final int CODE_DATA=1;
	private Context context;

	private TextView tv_explain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		context=this;
		initData();
		initHeadView();
		// tv_explain must be found before getData starts the request, because the response handler
		// writes into it.
		initView();
		getData();
	}

	private void initHeadView(){
		View headView=findViewById(R.id.head);
		ImageView img_back=(ImageView) headView.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv_title=(TextView) headView.findViewById(R.id.tv_title);	
		tv_title.setText(getResources().getString(R.string.about_setting));
		
	}
	
	private void initData(){
	
	}
	
	private void initView(){
		tv_explain=(TextView) findViewById(R.id.tv_explain);
	}
	
	
	
	private void getData(){
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG + "modules/query/about";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		sendDataToServier(url, params, CODE_DATA);
	}
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch(tag){
		case CODE_DATA:
			// A null map leaves the explanation text as the layout set it.
			if(map!=null){
				tv_explain.setText(typeChange.object2String(map.get("data")));
			}
			break;
		}
	}
	
}
