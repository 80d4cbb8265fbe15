/*
 * Extends the tree list with a checkbox on every row. The checked state lives on each TreeNode, so
 * it survives collapsing and row recycling. Row clicks go to an OnTreeNodeClickListener for any
 * node, replacing the leaf-only select listener. Checkbox presses report the new state together
 * with the node's id and name.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.bean.TreeFileBean;
import com.dorralin.datastatistics.bean.TreeNode;

import java.util.List;

/**
 * 带复选框的树形列表
 */
public class TreeListViewAdapter<T extends TreeFileBean> extends SingleTreeListViewAdapter<T> {

	private OnTreeNodeClickListener mOnTreeNodeClickListener;
	private OnCheckboxClickListener mOnCheckboxClickListener;

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) {
		super(mTree, context, datas, defaultExpandLevel);
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener l) {
		this.mOnTreeNodeClickListener = l;
	}

	public void setOnCheckboxClickListener(OnCheckboxClickListener l) {
		this.mOnCheckboxClickListener = l;
	}

	/**
	 * 取消id对应节点的勾选
	 */
	public void clearCheckStatus(String id) {
		// Walks all nodes, not just the visible ones, so hidden nodes are cleared too, and every
		// node with a matching id is unchecked.
		for (TreeNode node : mAllNodes) {
			if (node.getId().equals(id)) {
				node.setChecked(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected void onNodeClick(TreeNode node, int position) {
		if (mOnTreeNodeClickListener != null) {
			mOnTreeNodeClickListener.onClick(node, position);
		}
	}

	@Override
	protected int getItemLayout() {
		return R.layout.tree_list_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates tree_list_item here, so that layout must contain the checkBox
		// view.
		convertView = super.getView(position, convertView, parent);
		final TreeNode node = mVisibleNodes.get(position);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
		checkBox.setChecked(node.isChecked());
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled itself when onClick runs, so its new state is
				// copied onto the node.
				node.setChecked(((CheckBox) v).isChecked());
				if (mOnCheckboxClickListener != null) {
					mOnCheckboxClickListener.onClick(node.isChecked(), node.getId(), node.getName());
				}
			}
		});
		return convertView;
	}

	public interface OnTreeNodeClickListener {
		void onClick(TreeNode node, int position);
	}

	public interface OnCheckboxClickListener {
		void onClick(boolean isCheck, String id, String name);
	}
}
