/*
 * Shows indicators as rows with the indicator name, plus an arrow only when the indicator has
 * sub-indicators. Subclasses can swap in another row layout, which must still contain tv_title and
 * img_next.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.core.entities.IndicatorListModel;

import java.util.List;

/**
 * 指标列表：有下级指标的行显示箭头
 */
public class StatisticsListAdapter extends BaseAdapter {

	private Context mContext;
	private List<IndicatorListModel> list;
	private int layoutId;

	public StatisticsListAdapter(Context context, List<IndicatorListModel> list) {
		this(context, list, R.layout.statistics_item);
	}

	protected StatisticsListAdapter(Context context, List<IndicatorListModel> list, int layoutId) {
		this.mContext = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	/**
	 * 显示新的列表
	 */
	public void refreshData(List<IndicatorListModel> list) {
		// Stores the passed list reference rather than a copy, so later changes to that list
		// appear on the next redraw.
		this.list = list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
		}
		IndicatorListModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(model.getIndicatorName());
		// A null sub-list and an empty one both count as no children. INVISIBLE keeps the arrow's
		// space, so titles stay aligned.
		boolean hasChildren = model.getIndicatorList() != null && model.getIndicatorList().size() > 0;
		convertView.findViewById(R.id.img_next).setVisibility(hasChildren ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
