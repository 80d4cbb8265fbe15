/*
 * Input record for the tree adapters, which read id, pId and name to build the TreeNode links.
 * includeType is kept here but not read by those adapters.
 */
package com.dorralin.datastatistics.bean;

/**
 * 树的一个节点的数据：id、父id(根节点为"-1")、名称、包含类型
 */
public class TreeFileBean {

	private String id;
	private String pId;
	private String name;
	private String includeType;

	public TreeFileBean(String id, String pId, String name, String includeType) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.includeType = includeType;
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

	public String getIncludeType() {
		return includeType;
	}
}
