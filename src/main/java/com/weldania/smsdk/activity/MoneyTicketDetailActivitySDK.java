/*
 * loadData hands TicketListCallback the member id, app key and game price, and that callback
 * supplies the data for showTickets. showTickets fills two parallel lists, display names and the
 * matching pay_data JSON. Tapping a row returns that row's JSON to the caller under
 * sp_seleted_MoneyTicketData with result code 1. The title's back arrow finishes without setting a
 * result.
 */
package com.weldania.smsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.app.PlatformManager;
import com.weldania.smsdk.manager.HttpRequestManager;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.myview.MyTitle;
import com.weldania.smsdk.utils.OkHttpUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择代金券，选中后把该券的支付数据返回给支付界面
 */
public class MoneyTicketDetailActivitySDK extends BaseActivitySDK implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;
	/**
	 * names and payDatas always grow together, so index i in one matches row i in the other.
	 */
	private final List<String> names = new ArrayList<String>();
	private final List<String> payDatas = new ArrayList<String>();// 每行对应的 pay_data

	@Override
	public void initView() {
		// Replaces initView outright, so BaseActivitySDK's initLayout hook is never reached for
		// this screen.
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"x7sdk_pay_act_ticket"));
		UIUtilsSDK.addActivity(this);
		MyTitle myTitle = new MyTitle(this);
		myTitle.getCenter_title().setText("代金券");
		myTitle.getImageview_title_left().setOnClickListener(this);
		listView = findViewById(MResource.getIdByName(
				getApplication(), "id", "x7sdk_pay_ticket_lv"));
	}

	@Override
	public void setListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		HttpRequestManager.getInstance().execute(new TicketListCallback(this,
				new OkHttpUtils(), MemberInfoManager.getInstance().member_data.mid,
				PlatformManager.getInstance().getAppkey(),
				PlatformManager.getInstance().getPayInfo().game_price));
	}

	/** 显示服务器返回的代金券（data: none 与 coupons） */
	final void showTickets(JSONObject data) throws JSONException {
		// Row 0 is the no-coupon choice, so coupon rows start at index 1.
		names.add("不使用代金券");
		payDatas.add(data.getJSONObject("none").toString());
		JSONArray coupons = data.getJSONArray("coupons");
		for (int i = 0; i < coupons.length(); i++) {
			JSONObject coupon = coupons.getJSONObject(i);
			// For example, coupon_price 10 and price_ladder 100 show as "代金券 10元（满100元可用）".
			names.add("代金券 " + coupon.getString("coupon_price") + "元（满"
					+ coupon.getString("price_ladder") + "元可用）");
			payDatas.add(coupon.getJSONObject("pay_data").toString());
		}
		// The item layout is passed as the ArrayAdapter resource, so its root must be a TextView.
		listView.setAdapter(new ArrayAdapter<String>(this, MResource.getIdByName(
				getApplication(), "layout", "x7sdk_pay_ticket_item"), names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position indexes payDatas directly. This works because the adapter's rows are exactly
		// the names list, in the same order.
		intent.putExtra("sp_seleted_MoneyTicketData", payDatas.get(position));
		// Result code 1, not RESULT_OK (-1), so the caller must check for 1.
		setResult(1, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the title's left arrow is given this listener.
		finish();
	}
}
