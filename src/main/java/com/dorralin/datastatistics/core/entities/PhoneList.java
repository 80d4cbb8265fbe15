/*
 * Plain record of id, name and type with setters. toString prints the three in brackets, e.g.
 * PhoneList[1,a,b] for id 1, name a, type b.
 */
package com.dorralin.datastatistics.core.entities;

/**
 * 服务器herotype列表的一项，保存在本地表PHONE_LIST中
 */
public class PhoneList {

	private String id;
	private String name;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "PhoneList[" + id + "," + name + "," + type + "]";
	}
}
