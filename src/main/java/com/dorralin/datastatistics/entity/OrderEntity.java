/*
 * Order record with number, total price, single fee, user id and the list of purchased items.
 * Every scalar is kept as a String, and the item list is stored as the reference given.
 */
package com.dorralin.datastatistics.entity;

import java.util.List;

/**
 * 订单：提交给服务器的orderdetail
 */
public class OrderEntity {

	private String orderno;
	private String orderprice;
	private String singlefee;
	private String userid;
	/**
	 * 购买的数据项
	 */
	private List<OrderItem> list;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getOrderprice() {
		return orderprice;
	}

	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}

	public String getSinglefee() {
		return singlefee;
	}

	public void setSinglefee(String singlefee) {
		this.singlefee = singlefee;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public List<OrderItem> getList() {
		return list;
	}

	public void setList(List<OrderItem> list) {
		this.list = list;
	}
}
