/*
 * Turns a flat list of id/parent-id records into a tree and shows it as an indented ListView.
 * buildTree links the nodes and lays them out in preorder in mAllNodes. filterVisibleNodes copies
 * the nodes whose ancestors are all expanded into mVisibleNodes, which backs every adapter method.
 * The constructor also takes over the ListView's item click: clicking a parent toggles it and
 * refilters, then onNodeClick lets subclasses react.
 */
package com.dorralin.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.bean.TreeFileBean;
import com.dorralin.datastatistics.bean.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表：点击父节点展开或收起，点击叶子节点选中
 */
public class SingleTreeListViewAdapter<T extends TreeFileBean> extends BaseAdapter {

	protected Context mContext;
	/**
	 * 按先序排列的全部节点
	 */
	protected List<TreeNode> mAllNodes = new ArrayList<TreeNode>();
	/**
	 * 当前显示的节点
	 */
	protected List<TreeNode> mVisibleNodes = new ArrayList<TreeNode>();
	private OnItemSelectListener mOnItemSelectListener;

	/**
	 * @param defaultExpandLevel 小于此层级的节点默认展开
	 */
	public SingleTreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) {
		mContext = context;
		buildTree(datas, defaultExpandLevel);
		filterVisibleNodes();
		// The click position is an index into mVisibleNodes, the same list getView draws from.
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TreeNode node = mVisibleNodes.get(position);
				if (!node.isLeaf()) {
					node.setExpand(!node.isExpand());
					// Refiltering must come before notifyDataSetChanged, because changing the
					// expand flag alone does not change the list the adapter reads.
					filterVisibleNodes();
					notifyDataSetChanged();
				}
				onNodeClick(node, position);
			}
		});
	}

	private void buildTree(List<T> datas, int defaultExpandLevel) {
		// Two passes. First, every record becomes a node keyed by id, so a parent listed after its
		// child can still be found in the second pass.
		Map<String, TreeNode> nodes = new HashMap<String, TreeNode>();
		List<TreeNode> list = new ArrayList<TreeNode>();
		for (T bean : datas) {
			TreeNode node = new TreeNode(bean.getId(), bean.getpId(), bean.getName());
			nodes.put(node.getId(), node);
			list.add(node);
		}
		List<TreeNode> roots = new ArrayList<TreeNode>();
		for (TreeNode node : list) {
			TreeNode parent = nodes.get(node.getpId());
			// A node becomes a root when its parent id matches no record or matches its own id.
			// With duplicate ids, the later node wins the map entry.
			if (parent == null || parent == node) {
				roots.add(node);
			} else {
				node.setParent(parent);
				parent.getChildren().add(node);
			}
		}
		for (TreeNode root : roots) {
			// Roots keep their input order, and addNode walks each subtree depth-first, so
			// children directly follow their parent: A, A1, A2, B.
			addNode(root, defaultExpandLevel);
		}
	}

	private void addNode(TreeNode node, int defaultExpandLevel) {
		mAllNodes.add(node);
		// With defaultExpandLevel 1, only level-0 roots start expanded, so their children show but
		// grandchildren stay hidden.
		if (node.getLevel() < defaultExpandLevel) {
			node.setExpand(true);
		}
		for (TreeNode child : node.getChildren()) {
			addNode(child, defaultExpandLevel);
		}
	}

	protected void filterVisibleNodes() {
		mVisibleNodes.clear();
		for (TreeNode node : mAllNodes) {
			if (node.isVisible()) {
				mVisibleNodes.add(node);
			}
		}
	}

	/**
	 * 点击了一个节点(父节点已展开或收起)
	 */
	protected void onNodeClick(TreeNode node, int position) {
		if (node.isLeaf() && mOnItemSelectListener != null) {
			mOnItemSelectListener.onClick(node.getId(), node.getName());
		}
	}

	public void setOnItemSelectListener(OnItemSelectListener l) {
		this.mOnItemSelectListener = l;
	}

	@Override
	public int getCount() {
		return mVisibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mVisibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false);
		}
		TreeNode node = mVisibleNodes.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
		if (node.isLeaf()) {
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(node.isExpand() ? R.drawable.tree_ex : R.drawable.tree_ec);
		}
		((TextView) convertView.findViewById(R.id.id_treenode_label)).setText(node.getName());
		// Indents 30 pixels per level, so a level-2 node gets 60.
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	protected int getItemLayout() {
		return R.layout.single_tree_list_item;
	}

	public interface OnItemSelectListener {
		void onClick(String id, String name);
	}
}
