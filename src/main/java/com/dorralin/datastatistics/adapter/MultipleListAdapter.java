/*
 * Same indicator list as StatisticsListAdapter, drawn with the multiple_list_item row layout
 * instead of the default one.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.core.entities.IndicatorListModel;

import java.util.List;

/**
 * 主题&分类的指标列表
 */
public class MultipleListAdapter extends StatisticsListAdapter {

	public MultipleListAdapter(Context context, List<IndicatorListModel> list) {
		super(context, list, R.layout.multiple_list_item);
	}
}
