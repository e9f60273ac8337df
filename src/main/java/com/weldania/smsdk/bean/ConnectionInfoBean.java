/*
 * Plain holder for three public strings, qq, tel and time.
 */
package com.weldania.smsdk.bean;

/**
 * 客服联系方式
 */
public class ConnectionInfoBean {
	public String qq;
	public String tel;
	public String time;
}
