/*
 * Reuses the single-text-row list, showing each map's "yearbooktype" value as the row title.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 年鉴列表：每行显示年鉴类型
 */
public class YearbookListAdapter extends SubjectListAdapter {

	public YearbookListAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list, "yearbooktype");
	}
}
