/*
 * Lets the user pick a yearbook from a server list and returns the choice to the screen that
 * started it. onCreate builds the header and list and requests the yearbook module URL;
 * getMapDataBack fills the list from the reply's "yearbooks" entry, and a tap puts the item's id
 * and yearbooktype into the result intent with RESULTCODE before finishing.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.adapter.YearbookListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 年鉴列表查询页面
 * */
public class YearbookListActivity extends MyBaseActivity {

	private Context context;
	
	/**
	 * Both codes are drawn once when the class loads, each an int from 1 to 9999 because
	 * Math.random() stays below 1; they stay fixed for the process, so callers must compare
	 * against these fields rather than literal numbers.
	 */
	public final static int REQUESTCODE=(int)(Math.random()*9999+1);
	public final static int RESULTCODE=(int)(Math.random()*9999+1);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectlist);
		this.context=this;
		//标题栏
		initHeadView();
		//界面初始化
		initView();
		//获取数据
		getData();
	}
	
	/**
	 * 标题栏初始化
	 * */
	private void initHeadView() {
		View headView=findViewById(R.id.head);
		ImageView img_back=(ImageView)headView.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title=(TextView)headView.findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.yearbook));
	}
	private ListView listView;
	/**
	 * 界面初始化
	 * */
	private void initView() {
		listView=(ListView)findViewById(R.id.listView);
	}
	
	private final int CODE_DATA=1;
	/**
	 * 获取数据
	 * */
	private void getData(){
		// 发送请求
		String url=MyApplication.IPCONFIG+"modules/query/yearbook";
		List <NameValuePair>params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("LANG","CN"));
		getMapData(url, params, CODE_DATA);	
	}
	
	private YearbookListAdapter adapter;
	
	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			if (map==null) {
				listView.setAdapter(null);
			}else{
				List <HashMap<String, Object>>list=(List <HashMap<String, Object>>)map.get("yearbooks");
				// A missing or empty list clears the list view, and the item click listener is set
				// only when there are rows.
				if (list!=null&&list.size()!=0) {
					adapter=new YearbookListAdapter(context, list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new MyOnItemClickListener());
				}else{
					listView.setAdapter(null);
				}
			}
			break;
		default:
			break;
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 HashMap <String, Object> map=(HashMap<String, Object> )parent.getAdapter().getItem(position);
			 // Rows without an "id" key are ignored and the screen stays open; otherwise the name
			 // sent back is the yearbooktype value.
			 if (map!=null&&map.containsKey("id")) {
				 Intent intent=new Intent();
				 intent.putExtra("id", typeChange.object2String(map.get("id")));
				 intent.putExtra("name", typeChange.object2String(map.get("yearbooktype")));
				 setResult(RESULTCODE, intent);
				 finish();
			}
		}
		
	}
}
