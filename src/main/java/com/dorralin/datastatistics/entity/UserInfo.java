/*
 * Holds the logged-in user's fields, all as Strings: balance, username, email, phone, name, user
 * id and password, each with a plain getter and setter.
 */
package com.dorralin.datastatistics.entity;

/**
 * 登录用户信息
 */
public class UserInfo {

	/**
	 * Kept as a String, so any arithmetic on the balance needs parsing by the caller.
	 */
	private String balance;
	private String username;
	private String email;
	private String tel;
	private String name;
	private String userid;
	private String password;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
