/*
 * Plain holder for the order fields the game supplies. All are strings except the debug flag, and
 * nothing here checks them.
 */
package com.weldania.smsdk.bean;

/**
 * 游戏传入的支付信息
 */
public class PayInfo {
	public String game_price;
	public String extends_info_data;
	public String game_area;
	public String game_level;
	public String game_orderid;
	public String game_role_id;
	public String game_role_name;
	public String game_sign;
	public String notify_id;
	public String subject;
	public boolean debug;
}
