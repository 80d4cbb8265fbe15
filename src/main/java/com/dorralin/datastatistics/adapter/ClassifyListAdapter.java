/*
 * Shows each category as a row with its name and a look-up button. Pressing the button hands that
 * row's category id to the registered listener, so the caller decides what to open. Rows are
 * recycled through convertView.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.core.entities.ClassifyListModel;

import java.util.List;

/**
 * 分类列表：每行有查看按钮
 */
public class ClassifyListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ClassifyListModel> list;
	private OnLookUpListener mOnLookUpListener;

	public ClassifyListAdapter(Context context, List<ClassifyListModel> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setOnLookUpListener(OnLookUpListener l) {
		this.mOnLookUpListener = l;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.classifylist_item, parent, false);
		}
		// Declared final so the click listener below captures this row's model. Each bind replaces
		// the listener, so a recycled row never reports the id of its former position.
		final ClassifyListModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(model.getCategoryName());
		convertView.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, pressing the button does nothing.
				if (mOnLookUpListener != null) {
					mOnLookUpListener.onLookUplistener(model.getCategoryId());
				}
			}
		});
		return convertView;
	}

	public interface OnLookUpListener {
		void onLookUplistener(String id);
	}
}
