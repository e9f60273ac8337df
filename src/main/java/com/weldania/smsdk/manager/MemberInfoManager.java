/*
 * Process-wide holder for the logged-in member's data, the sub-account list, the letter and the
 * chosen sub-account. All of these are public fields that callers read and write directly.
 */
package com.weldania.smsdk.manager;

import com.weldania.smsdk.bean.SmallaccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台登录得到的会员信息、小号列表与公告
 */
public class MemberInfoManager {
	private static final MemberInfoManager instance = new MemberInfoManager();
	/**
	 * Starts as an empty list rather than null, so it can be iterated before any login data
	 * arrives.
	 */
	public List<SmallaccountBean> smallaccount = new ArrayList<SmallaccountBean>();
	public String is_need_real;// "1" 时登录小号前须实名
	/**
	 * Created eagerly, so reading member_data.mid before login fills it gives null instead of
	 * throwing NullPointerException.
	 */
	public MemberData member_data = new MemberData();
	public MemberLetter member_letter = new MemberLetter();
	public SmallaccountBean select_smallaccount;// 选中登录的小号

	public static MemberInfoManager getInstance() {
		return instance;
	}

	public static class MemberData {
		public String username, is_real_user, has_pay_pwd, mid;
	}

	public static class MemberLetter {
		public String letter_content, letter_title, is_can_jump, jump_type,
				jump_url, update_jump_data;
		public ConllectionItem conllection_item;
		public GameData game_data;
	}

	public static class ConllectionItem {
		public String conllection_name, id;
	}

	public static class GameData {
		public String return_rate, discount_type, discount, gamediscount,
				typename, game_name, package_name, gamesize, one_game_info,
				download_url, gid, guid;
	}
}
