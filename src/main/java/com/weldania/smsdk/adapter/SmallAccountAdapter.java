/*
 * Backs a list view with the caller's sub-account list and shows each entry's name and a state
 * label. The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
 */
package com.weldania.smsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.bean.SmallaccountBean;

import java.util.List;

/**
 * 小号列表：名称与状态（出售中的小号不能登录）
 */
public class SmallAccountAdapter extends BaseAdapter {
	private final Context context;
	private final List<SmallaccountBean> list;

	public SmallAccountAdapter(Context context, List<SmallaccountBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow the list order rather than the
		// accounts themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in; a recycled row keeps its
		// views and is relabelled below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(
					context, "layout", "x7sdk_item_smallaccount"), parent, false);
		}
		// Only an is_sell of "-1" gives the enter-game label. Any other value, null included,
		// shows the on-sale label; for example, "0" shows 出售中.
		SmallaccountBean bean = list.get(position);
		((TextView) convertView.findViewById(MResource.getIdByName(context, "id",
				"x7sdk_item_name"))).setText(bean.name);
		((TextView) convertView.findViewById(MResource.getIdByName(context, "id",
				"x7sdk_item_state"))).setText("-1".equals(bean.is_sell) ? "进入游戏" : "出售中");
		return convertView;
	}
}
