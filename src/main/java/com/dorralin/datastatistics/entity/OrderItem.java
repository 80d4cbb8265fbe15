package com.dorralin.datastatistics.entity;

/**
 * Holds a statistics item ID and its display name; both stay null until set.
 */
public class OrderItem {
	/**
	 * 统计项的ID
	 */
	private String obcid;
	private String name;
	/**
	 * @return the obcid
	 */
	public String getObcid() {
		return obcid;
	}
	/**
	 * @param obcid the obcid to set
	 */
	public void setObcid(String obcid) {
		this.obcid = obcid;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
}
