/*
 * Node of the display tree: links to its parent and children, plus expand and check flags that the
 * adapters change.
 */
package com.dorralin.datastatistics.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点
 */
public class TreeNode {

	private String id;
	private String pId;
	private String name;
	private boolean isExpand;
	private boolean isChecked;
	private TreeNode parent;
	private List<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode(String id, String pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	/**
	 * 根节点为0级
	 */
	public int getLevel() {
		// Counts parents recursively, so a child of a root is level 1.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	/**
	 * 父节点都展开时才显示
	 */
	public boolean isVisible() {
		// Recurses up the chain, so a node under a collapsed grandparent stays hidden even when
		// its own parent is expanded.
		return parent == null || (parent.isExpand() && parent.isVisible());
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * 收起时下级节点一并收起
	 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		// Collapsing cascades through the whole subtree, so reopening a node shows only its direct
		// children.
		if (!isExpand) {
			for (TreeNode child : children) {
				child.setExpand(false);
			}
		}
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	public List<TreeNode> getChildren() {
		return children;
	}
}
