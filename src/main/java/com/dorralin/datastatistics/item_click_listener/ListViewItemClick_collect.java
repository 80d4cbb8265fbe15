/*
 * Handles taps on the collection list in two modes. While selection is on, a tap asks the adapter
 * to toggle that row's selected state. Otherwise it reads the row's map from the list's own
 * adapter and opens ChartStatistics2Activity with that row's content as a string extra, marked as
 * coming from the collection.
 */
package com.dorralin.datastatistics.item_click_listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorralin.datastatistics.activity.chart.ChartStatistics2Activity;
import com.dorralin.datastatistics.adapter.ListViewAdapter_collection;
import com.dorralin.datastatistics.utils.TypeChange;

import java.util.HashMap;

/**
 * 收藏列表点击监听
 *
 */
public class ListViewItemClick_collect implements AdapterView.OnItemClickListener {
	/**
	 * 本类所在的上下文对象
	 */
	Context context;
	
	ListViewAdapter_collection adapter;
	/**
	 * 本类中使用的类型转换的工具类对象
	 */
	TypeChange typeChange=TypeChange.getInstance();

	/**
	 * 是否可选择（是否处于“编辑”状态）
	 */
	private boolean isSelectable;

	/**
	 * 列表点击监听器的构造方法
	 * @param context 本类所在的上下文对象
	 * @param adapter 列表适配器对象
	 */
	public ListViewItemClick_collect(Context context,ListViewAdapter_collection adapter ) {
		super();
		this.context = context;
		this.adapter = adapter;
	}

	/**
	 * 设置是否可选择
	 * @param isSelectable 是否可选择（是否处于“编辑”状态）
	 */
	public void setSelectable(boolean isSelectable) {
		this.isSelectable = isSelectable;
		// Keeps the adapter's display mode in step with this listener's flag, so rows look
		// selectable exactly when taps toggle selection.
		adapter.setSelectable(isSelectable);
	}

	/**
	 * 列表项单击触发的方法
	 * 当本类中“是否可选”变量为true时，改变当前item的选中的状态
	 * 当为false时，获取当前条目的数据，跳转到图表统计页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		if (isSelectable) {
			// The index passed here is one less than the list position, while the other branch
			// reads parent.getAdapter() at the unshifted position; both must match the rows that
			// sit ahead of the data.
			adapter.changeItemSelectStatus(view, position-1);
		} else {
			// 跳转到配置好的统计界面
			HashMap<String, Object> info=(HashMap<String, Object>) parent.getAdapter().getItem(position);
			Intent intent = new Intent(context, ChartStatistics2Activity.class);
			// The row must be a HashMap holding a content key; object2String turns that value into
			// the extra's text.
			intent.putExtra("extraData", typeChange.object2String(info.get("content")));
			intent.putExtra("fromCollect", true);
			context.startActivity(intent);
		}
	}
	
}
