/*
 * Shows a checkable tree of items loaded from a server URL passed in the intent, and hands the
 * ticked items on to the next screen. onCreate reads the intent extras, picks the map keys for the
 * role, then sends the request; getMapDataBack flattens the nested reply into TreeFileBean rows
 * linked by parent id and gives them to TreeListViewAdapter. Ticking a checkbox adds a removable
 * chip to autoLineLayout, and the OK button reads the chips, joins their ids and names and calls
 * submit. In classify role, submit reopens this activity in indicator role, filtered by the chosen
 * category ids.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.adapter.TreeListViewAdapter;
import com.dorralin.datastatistics.bean.TreeFileBean;
import com.dorralin.datastatistics.bean.TreeNode;
import com.dorralin.datastatistics.ui.view.AutoLineLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 树列表页面
 * */
public class TreeListActivity extends MyBaseActivity {

	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treelist);
		// The init calls below rely on their order: setViewData reads role from initData and
		// tv_title from initHeadView, and getData needs role and context before it sends the
		// request.
		this.context=this;
		//数据初始化
		 initData();
		//标题栏
		 initHeadView();
		//界面初始化
		 initView();
		 //界面显示赋值
		 setViewData();
		//获取数据
		 getData();
	}
	
	/**
	 * Chooses between ROLE_INDICATOR and ROLE_CLASSIFY; any other value, or none, leaves the key
	 * fields null and makes submit start nothing.
	 */
	private String role;
	public static final String ROLE="role";
	public static final String ROLE_INDICATOR="indicator";
	public static final String ROLE_CLASSIFY="classify";
	/**
	 * searchUrl is the request address used by getData; searchId is sent as SID only in indicator
	 * role.
	 */
	private String searchUrl;
	private String searchId;
	public static String SEARCH_URL="searchUrl";
	public static String SEARCH_ID="searchId";
	/**
	 * 数据初始化
	 * */
	private void initData() {
		role=getIntent().getStringExtra(ROLE);
		searchUrl=getIntent().getStringExtra(SEARCH_URL);
		searchId=getIntent().getStringExtra(SEARCH_ID);
	}
	/**
	 * 标题栏初始化
	 * */
	private TextView tv_title;
	private void initHeadView() {
		View headView=findViewById(R.id.head);
		ImageView img_back=(ImageView)headView.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_ok=(TextView)headView.findViewById(R.id.tv_ok);
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(this);
		tv_title=(TextView)headView.findViewById(R.id.tv_title);
	}
	private ListView mTree;
	private AutoLineLayout autoLineLayout;
	/**
	 * 界面初始化
	 * */
	private void initView() {
		mTree = (ListView) findViewById(R.id.id_tree);
		autoLineLayout=(AutoLineLayout)findViewById(R.id.autoLineLayout);
	}
	/**
	 * 界面显示赋值
	 * */
	private String nodeName;
	/**
	 * These names are the keys read from each map in the server reply: nodeName holds a node's
	 * child list, the others its id, label and include type. Classify role sets no include type
	 * key, so dataIncludeType stays null there.
	 */
	private String dataId;
	private String dataName;
	private String dataIncludeType;
	private void setViewData() {
		if (ROLE_INDICATOR.equals(role)) {
			nodeName="indicatorList";
			dataId="indicatorId";
			dataName="indicatorName";
			dataIncludeType="includeType";
			tv_title.setText(getResources().getString(R.string.data));
		}else if (ROLE_CLASSIFY.equals(role)) {
			nodeName="categoryList";
			dataId="categoryId";
			dataName="categoryName";
			tv_title.setText(getResources().getString(R.string.query_by_combine));
		}
	}
	
	private final String TAG=TreeListActivity.class.getSimpleName();
	private final int CODE_DATA=1;
	//获取数据
	private void getData(){
		showLoadingDialog(context);
		// 发送请求
		List <NameValuePair>params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("LANG","CN"));
		// SID limits the indicator list to the category ids chosen on the classify screen, which
		// arrive here as searchId.
		if (ROLE_INDICATOR.equals(role)) {
			params.add(new BasicNameValuePair("SID",searchId));
		}
		getMapData(searchUrl, params, CODE_DATA);	
	}
	//提交数据
	private void submit(String indicatorId,String indicatorName){
		// The arguments are the comma-joined ids and names of all chips, not a single item.
		// Indicator role passes them to the filter screen; classify role opens a new tree of
		// indicators whose searchId is the joined category ids.
		Intent intent=null;
		if (ROLE_INDICATOR.equals(role)) {
			intent=new Intent(context, StatisticsFilterActivity.class);
			intent.putExtra("indicatorId", indicatorId);
			intent.putExtra("indicatorName", indicatorName);
		}else if (ROLE_CLASSIFY.equals(role)) {
			String url=MyApplication.IPCONFIG+"modules/query/categoryindicator";
			intent=new Intent(context, TreeListActivity.class);
			intent.putExtra(SEARCH_ID, indicatorId);
			intent.putExtra(SEARCH_URL, url);
			intent.putExtra(ROLE, ROLE_INDICATOR);
		}else{
			return;
		}
		startActivity(intent);
	}
	/**
	 * mDatas collects every node of the whole reply; parrentId is the id of the node whose
	 * children are being added, with -1 marking the top level.
	 */
	private List<TreeFileBean> mDatas=new ArrayList<TreeFileBean>();
	private String parrentId="-1";
	@SuppressWarnings("unchecked")
	private void getAdapterData(Object objList){
		// Each level is added in full with the current parrentId before any child list is visited,
		// because the recursion overwrites parrentId and never restores it. Example: top level
		// [A(id 1, children [B(id 2)]), C(id 3)] gives A and C with parent -1, then B with parent
		// 1. A null objList ends that branch.
		if (objList!=null) {
			List <HashMap<String,Object>> list=(List<HashMap<String,Object>>)objList;
		   for (int i = 0; i < list.size(); i++) {
				mDatas.add(new TreeFileBean(typeChange.object2String(list.get(i).get(dataId)), parrentId, typeChange.object2String(list.get(i).get(dataName)),typeChange.object2String(list.get(i).get(dataIncludeType))));
			}
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i)!=null) {
					parrentId=typeChange.object2String(list.get(i).get(dataId));
					getAdapterData(list.get(i).get(nodeName));
				}
			}
		}
	}
	private TreeListViewAdapter<TreeFileBean> mAdapter;
	private void setAdapter(List<TreeFileBean> mDatas){
		if (mDatas!=null) {
			try {
				  // If the adapter constructor throws, the exception is only printed and mAdapter
				  // keeps its previous value, which is still set on the list below.
				  mAdapter = new TreeListViewAdapter<TreeFileBean>(mTree,this, mDatas, 0);
		            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener()
		            {
		                @Override
		                public void onClick(TreeNode node, int position)
		                {
		                    if (node.isLeaf())
		                    {
		                    	
		                    }
		                }
		            });
		            
		            //点击复选框接口
		            mAdapter.setOnCheckboxClickListener(new TreeListViewAdapter.OnCheckboxClickListener() {
						@Override
						public void onClick(boolean isCheck, String id, String name) {
							// Ticking a box adds a chip, and unticking removes the chip with the
							// same id, so the chip row follows the tree.
							if (isCheck) {
								addViewToAutoLineLayout(id, name);
							}else{
								removeViewFromAutoLineLayout(id);	
							}
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTree.setAdapter(mAdapter);
		}
	}
	
	//向autolayout中添加选中标签
		private void addViewToAutoLineLayout(String id,String name){
			View view=LayoutInflater.from(this).inflate(R.layout.autoline_item, null);
			// The id is kept in tag_first and the name in tag_second; removeViewFromAutoLineLayout
			// and the getSelected methods read these tags.
			view.setTag(R.id.tag_first, id);
			view.setTag(R.id.tag_second, name);
			ImageView img_delete=(ImageView)view.findViewById(R.id.img_delete);
			img_delete.setTag(id);
			img_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting a chip also clears its checkbox in the adapter, so the tree and the
					// chips stay in step.
					if (v.getTag()!=null) {
						//从容器中删除
						removeViewFromAutoLineLayout(v.getTag().toString());
						//清除复选框状态
						if (mAdapter!=null) {
							mAdapter.clearCheckStatus(v.getTag().toString());
						}
					}
				}
			});
			TextView tv_content=(TextView)view.findViewById(R.id.tv_content);
			tv_content.setText(name);
			autoLineLayout.addView(view);
		}
		private void removeViewFromAutoLineLayout(String id){
			if (id!=null&&autoLineLayout!=null) {
				if (autoLineLayout.getChildCount()>=1) {
					for (int i = 0; i < autoLineLayout.getChildCount(); i++) {
						// Only the first chip with a matching id is removed; returning right after
						// removeViewAt also avoids reading shifted indices.
						if (id.equals(autoLineLayout.getChildAt(i).getTag(R.id.tag_first))) {
							autoLineLayout.removeViewAt(i);
							return;
						}
					}
				}
			}
		}	

		private String getSelectedId(){
			  if (autoLineLayout!=null) {
				     if (autoLineLayout.getChildCount()>=1) {
				    	// Joins chip ids in display order with commas, e.g. chips with ids 3 and 7
				    	// give "3,7"; null is returned when there are no chips, which onClick
				    	// treats as nothing selected.
				    	StringBuilder builder=new StringBuilder();
				    	boolean isFrist=true;
				    	for (int i = 0; i < autoLineLayout.getChildCount(); i++) {
				    		if (isFrist) {
				    			builder.append(autoLineLayout.getChildAt(i).getTag(R.id.tag_first));
				    			isFrist=false;
							}else{
								builder.append(","+autoLineLayout.getChildAt(i).getTag(R.id.tag_first));
							}
						}
				    	return builder.toString();
				     }
			  }
			return null;
		}
		private String getSelectedName(){
			  if (autoLineLayout!=null) {
				     if (autoLineLayout.getChildCount()>=1) {
				    	 // Same join over the names, so ids and names line up position by
				    	 // position.
				    	 StringBuilder builder=new StringBuilder();
					    	boolean isFrist=true;
					    	for (int i = 0; i < autoLineLayout.getChildCount(); i++) {
					    		if (isFrist) {
					    			builder.append(autoLineLayout.getChildAt(i).getTag(R.id.tag_second));
					    			isFrist=false;
								}else{
									builder.append(","+autoLineLayout.getChildAt(i).getTag(R.id.tag_second));
								}
							}
					    	return builder.toString();
				     }
			  }
			return null;
		}
	
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			  // A null map clears the list instead of building a tree.
			  if (map==null) {
				  mTree.setAdapter(null);
			  }else{
				  showLoadingDialog(context);
				  getAdapterData(map.get(nodeName));
				  dismissLoadingDialog();
				  setAdapter(mDatas);
			  }
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_ok:
			String ids=getSelectedId();
			String names=getSelectedName();
			if (ids==null) {
				Toast.makeText(context, "请先选择", Toast.LENGTH_SHORT).show();
				return;
			}
			//提交
			submit(ids, names);
			break;
		default:
			break;
		}
	}
}
