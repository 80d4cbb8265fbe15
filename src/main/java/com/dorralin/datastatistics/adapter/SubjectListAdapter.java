/*
 * Shows a list of maps as single-line rows, reading each row's title from one key. That key is
 * "subjectName" by default, or whatever a subclass passes in. Values go through
 * TypeChange.object2String before display.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.utils.TypeChange;

import java.util.HashMap;
import java.util.List;

/**
 * 主题列表：每行显示主题名称
 */
public class SubjectListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, Object>> list;
	/**
	 * Map key read for every row title, fixed at construction.
	 */
	private String nameKey;
	private TypeChange typeChange = TypeChange.getInstance();

	public SubjectListAdapter(Context context, List<HashMap<String, Object>> list) {
		this(context, list, "subjectName");
	}

	/**
	 * @param nameKey 每行显示的字段
	 */
	protected SubjectListAdapter(Context context, List<HashMap<String, Object>> list, String nameKey) {
		this.mContext = context;
		this.list = list;
		this.nameKey = nameKey;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.subjectlist_item, parent, false);
		}
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		// The title is set on every bind because the row view may be recycled. Converting the
		// value, including one missing from the map, is left to object2String.
		tv_title.setText(typeChange.object2String(list.get(position).get(nameKey)));
		return convertView;
	}
}
