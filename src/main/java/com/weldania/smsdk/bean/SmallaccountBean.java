/*
 * Plain holder for a sub-account's guid, display name and sale state.
 */
package com.weldania.smsdk.bean;

/**
 * 小号：is_sell 为 "-1" 时未出售，可登录
 */
public class SmallaccountBean {
	public String guid;
	public String name;
	public String is_sell;
}
