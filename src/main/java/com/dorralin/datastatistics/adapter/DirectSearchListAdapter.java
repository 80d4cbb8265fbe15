/*
 * Reuses the single-text-row list, taking each row's title from the map's "name" entry.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐列表：每行显示指标名称
 */
public class DirectSearchListAdapter extends SubjectListAdapter {

	public DirectSearchListAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list, "name");
	}
}
