/*
 * Reuses the single-text-row list, showing each map's "areaName" value as the row title.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 地区列表：每行显示地区名称
 */
public class AddressListAdapter extends SubjectListAdapter {

	public AddressListAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list, "areaName");
	}
}
