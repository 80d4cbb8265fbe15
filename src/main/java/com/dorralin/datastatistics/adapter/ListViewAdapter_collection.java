/*
 * Lists saved favourites, each with its indicator name, a "start 至 end" time range and a place,
 * and offers a selection mode with a checkbox on every row. The selection lives in a boolean array
 * indexed by list position. Rows read that array when drawn, and getSelectedData maps it back to
 * the underlying maps. After each single toggle, a listener is told whether every row is now
 * selected.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.utils.TypeChange;
import com.dorralin.datastatistics.utils.constans.Constant2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏列表：可选择状态下每行显示复选框
 */
public class ListViewAdapter_collection extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, Object>> list;
	private TypeChange typeChange = TypeChange.getInstance();
	private boolean isSelectable;
	/**
	 * selected[i] is true when list item i is chosen. Its length is the list size at construction
	 * or at the last exit from selection mode.
	 */
	private boolean[] selected;
	private SelectAllListener mSelectAllListener;

	public ListViewAdapter_collection(Context context, List<HashMap<String, Object>> list) {
		this.mContext = context;
		this.list = list;
		this.selected = new boolean[list.size()];
	}

	public void setIsSelectAllListener(SelectAllListener l) {
		this.mSelectAllListener = l;
	}

	/**
	 * 退出选择状态时清除已选
	 */
	public void setSelectable(boolean isSelectable) {
		this.isSelectable = isSelectable;
		if (!isSelectable) {
			// A fresh array drops every mark, so re-entering selection mode starts with nothing
			// chosen.
			selected = new boolean[list.size()];
		}
		notifyDataSetChanged();
	}

	public void setSelectAll(boolean b) {
		for (int i = 0; i < selected.length; i++) {
			selected[i] = b;
		}
		notifyDataSetChanged();
	}

	/**
	 * 切换一行的选中状态，并告知是否已全选
	 */
	public void changeItemSelectStatus(View view, int position) {
		// Positions outside the array are ignored rather than throwing.
		if (position < 0 || position >= selected.length) {
			return;
		}
		selected[position] = !selected[position];
		// Updates the passed row view directly instead of redrawing the whole list.
		CheckBox cb_select = (CheckBox) view.findViewById(R.id.cb_select);
		if (cb_select != null) {
			cb_select.setChecked(selected[position]);
		}
		if (mSelectAllListener != null) {
			// all starts true and is ANDed with every entry, so it stays true only if each row is
			// marked. For an empty list it reports true.
			boolean all = true;
			for (boolean b : selected) {
				all &= b;
			}
			mSelectAllListener.isSelectAll(all);
		}
	}

	public List<HashMap<String, Object>> getSelectedData() {
		List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				result.add(list.get(i));
			}
		}
		return result;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_listview_item, parent, false);
		}
		HashMap<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(
				typeChange.object2String(map.get(Constant2.DB_COLLECT_COLUMNS_INDICATORNAME)));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(
				typeChange.object2String(map.get(Constant2.DB_COLLECT_COLUMNS_STARTTIMENAME)) + "至"
						+ typeChange.object2String(map.get(Constant2.DB_COLLECT_COLUMNS_ENDTIMENAME)));
		((TextView) convertView.findViewById(R.id.tv_address)).setText(
				typeChange.object2String(map.get(Constant2.DB_COLLECT_COLUMNS_ADDRESS)));
		CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
		cb_select.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
		// Set on every bind, because a recycled convertView may still show another row's state.
		cb_select.setChecked(selected[position]);
		return convertView;
	}

	public interface SelectAllListener {
		void isSelectAll(boolean b);
	}
}
