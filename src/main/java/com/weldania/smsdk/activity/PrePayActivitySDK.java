/*
 * Shows a purchase summary built from the JSON string in the launching intent's "xiaofeiPayData"
 * extra, lets the user pick a payment way and a coupon, and then starts either a channel payment
 * or a wallet payment. initLayout finds the views, parses the JSON into fields, and calls
 * refreshPriceView, which uses discountType and isOnlyConsumption to pick one of four modes and
 * stores it in discType. The pay button goes through onClick, which clears the canPay guard, to
 * toPayWithDiscount. discType 1 and 3 go to launchPayApp and then submitPayRequest, which shows
 * the loading dialog; discType 2 and 4 go to checkPayPwdAndPay, which either shows a password
 * dialog or calls submitPayWithPassword. Network work is queued on HttpRequestManager as callback
 * objects built with this activity, and a coupon chosen on the ticket screen returns through
 * onActivityResult, which recomputes the prices.
 */
package com.weldania.smsdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weldania.smsdk.abstrat.SMPayListener;
import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.app.PlatformManager;
import com.weldania.smsdk.bean.ConnectionInfoBean;
import com.weldania.smsdk.bean.PayInfo;
import com.weldania.smsdk.manager.HttpRequestManager;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.myview.DialogLoadSDK;
import com.weldania.smsdk.myview.MyTitle;
import com.weldania.smsdk.myview.PsdDialogSDK;
import com.weldania.smsdk.utils.AppUtils;
import com.weldania.smsdk.utils.AssertUtils;
import com.weldania.smsdk.utils.DialogUtil;
import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.OkHttpUtils;
import com.weldania.smsdk.utils.StrUtilsSDK;
import com.weldania.smsdk.utils.ToastUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;
import com.weldania.smsdk.utils.X7XjUpdata;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 * 
 */
public class PrePayActivitySDK extends BaseActivitySDK implements View.OnClickListener {

	/**
	 * Order parameters taken from PlatformManager; its game_price feeds the title line and its
	 * fields are printed by logPayParams.
	 */
	PayInfo payInfo;
	/**
	 * Listener taken from PlatformManager at layout time; onKeyDown fetches the listener from
	 * PlatformManager again rather than using this field.
	 */
	SMPayListener payListener;
	/**
	 * Three payment rows and their check marks; highLight keeps just one check mark visible,
	 * matching payWay.
	 */
	private RelativeLayout aliLayout,wxLayout,ylLayout;
	private ImageView aliCheck,wxCheck,ylCheck;
	private TextView fastPayButton;

	TextView connectionText;// 客服图文按钮
	ConnectionInfoBean connectionInfo;

	/**
	 * Parsed intent JSON; parseGameDiscount replaces it whole, while parseSelectedTicket reads its
	 * own object and leaves this one as it was.
	 */
	private JSONObject payData;
	private JSONObject gameDiscountItem;// 原始折扣（有两种，折扣返利、折扣返币）
	private JSONObject couponItem;// 代金券

	/**
	 * Set to "1", "2" or "3" by the payment rows in onClick; launchPayApp and payForIsWhat send no
	 * request for any other value.
	 */
	String payWay = "1";// 支付方式，默认为支付宝
	/**
	 * Shown as the sum still to pay in channel mode; it keeps its previous value whenever the JSON
	 * field "recharge_amount" is empty.
	 */
	double rechargeAmount;// 还需充值的金额
	/**
	 * onClick sets this to false before routing a payment. Failure paths, the plugin-install paths
	 * and the opening of the password dialog set it back to true; the paths that reach
	 * submitPayRequest or submitPayWithPassword directly leave it false in this class.
	 */
	boolean canPay = true;// 检查支付开关，防止短时间内重复掉用发送与支付有关的网络请求

	/**
	 * Created and shown in submitPayRequest and hidden by dismissLoadDialog; it stays null until
	 * the first channel request.
	 */
	private DialogLoadSDK loadDialog;

	private TextView buyToolsText,balanceText,toPayText,platformCoinText,toolPriceText;
	private LinearLayout platformCoinLayout;
	// 选择代金券
	private RelativeLayout ticketLayout;
	private TextView ticketPriceText;

	private LinearLayout allPayWayLayout,toPayLayout;

	/**
	 * discountType "1" or "2" picks the branch in refreshPriceView; discount is compared as text,
	 * so only "10", "10.0" and "10.00" count as no discount.
	 */
	private String discountType, discount, returnRate, couponPrice,
			couponCount;
	/**
	 * "-1" means no coupon is selected (parseSelectedTicket checks for it); the value is passed to
	 * the ticket screen so that it can preselect the coupon.
	 */
	String couponId;
	String couponGamePrice;
	private String isOnlyConsumption;
	/**
	 * Numbers parsed from the matching JSON strings; the two values backed by empty-checked fields
	 * keep their old values when a field is empty.
	 */
	private double discountReturnPrice;
	private double returnMoney;
	private double amountValue;
	private double couponGamePriceValue;
	private String amount;
	
	/**
	 * Set only in the discountType "1" branch of refreshPriceView, where it is the wallet amount
	 * shown on the button.
	 */
	private double payAmount;

	/**
	 * Payment mode chosen in refreshPriceView: 1 is rebate channel, 2 is rebate wallet, 3 is
	 * coin-return channel and 4 is coin-return wallet. It stays 0 until a branch runs, and
	 * toPayWithDiscount rejects 0.
	 */
	private int discType;

	/**
	 * Result of X7XjUpdata.isUpdata() from the last check for payWay "2"; true sends the user
	 * through installX7Apk.
	 */
	private boolean isUpdate;

	private double extraPriceR;
	private double extraPriceQ;
	private double extraPriceW;
	private double extraPriceS;
	/**
	 * Request code for the coupon screen; onActivityResult hands any other code or result to
	 * UPPAyResult.
	 */
	private static final int REQUEST_TICKET = 0;
	/**
	 * Request code matched in onRequestPermissionsResult for the storage permission.
	 */
	private static final int REQUEST_STORAGE = 103;

	/**
	 * Queues the order request only when both ids are non-empty; it does the same as
	 * submitWithAccount but takes the ids as arguments.
	 */
	private void initPay(String mid, String appkey) {
		if (StrUtilsSDK.IsKong(mid, appkey)) {
			ToastUtils.show(PrePayActivitySDK.this, "有空参数");
		} else {
			HttpRequestManager.getInstance()
					.execute(new PayOrderCallback(this, new OkHttpUtils(), mid, appkey));
		}
	}
	
	/**
	 * Hides all three check marks before showing the given one, so the rows act as a single
	 * choice.
	 */
	private void highLight(ImageView iv){
		aliCheck.setVisibility(View.INVISIBLE);
		wxCheck.setVisibility(View.INVISIBLE);
		ylCheck.setVisibility(View.INVISIBLE);
		iv.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Channel mode: shows the payment ways and the sum to pay. Double concatenation prints a whole
	 * number with ".0", e.g. 12 gives "12.0元".
	 */
	private void showPayInfo(Double amount,int discount){
		discType = discount;
		allPayWayLayout.setVisibility(View.VISIBLE);
		toPayText.setText(amount+"元");
		toPayLayout.setVisibility(View.VISIBLE);
		// 底部按钮
		fastPayButton.setText("立即支付");
	}
	/**
	 * Wallet mode: hides the payment-way list and puts the deducted amount in red on the button,
	 * e.g. 8.5 gives "钱包支付 (8.5元 )".
	 */
	private void showButtomPayInfo(int discType,double amount){
		this.discType = discType;
		allPayWayLayout.setVisibility(View.GONE);
		toPayText.setText("购买费用从钱包扣除");
		toPayLayout.setVisibility(View.GONE);
		// 底部按钮
		fastPayButton.setText(Html.fromHtml("钱包支付 <font color='#ff0000'>("+amount+"元 )</font>"));
	}

	/**
	 * Reads the same keys as the initial data from the coupon screen's JSON. A missing key throws
	 * JSONException midway, and fields assigned before that point keep their new values.
	 */
	private void parseSelectedTicket(String seletedMoneyTicketData) throws JSONException {
		JSONObject payWay_moneyTicketData_obj = new JSONObject(
				seletedMoneyTicketData);
		LogUtils.d("seleted_MoneyTicketData_obj:"
				+ payWay_moneyTicketData_obj.toString());
		amount = payWay_moneyTicketData_obj.getString("amount");
		couponCount = payWay_moneyTicketData_obj.getString("coupon_count");
		couponGamePrice = payWay_moneyTicketData_obj
				.getString("coupon_game_price");
		couponItem = payWay_moneyTicketData_obj
				.getJSONObject("coupon_item");
		couponId = couponItem.getString("coupon_id");
		couponPrice = couponItem.getString("coupon_price");
		String PriceLadder = couponItem.getString("price_ladder");

		String payWay_discount_return_price = payWay_moneyTicketData_obj
				.getString("discount_return_price");
		String payWay_return_money = payWay_moneyTicketData_obj
				.getString("return_money");
		isOnlyConsumption = payWay_moneyTicketData_obj
				.getString("is_only_consumption");
		String payWay_recharge_amount = payWay_moneyTicketData_obj
				.getString("recharge_amount");

		// An empty field leaves the previous number in place, so a coupon result with an empty
		// "return_money" keeps the earlier figure.
		if (!StrUtilsSDK.IsKong(payWay_discount_return_price)) {

			discountReturnPrice = Double
					.parseDouble(payWay_discount_return_price);
		}
		if (!StrUtilsSDK.IsKong(payWay_return_money)) {
			returnMoney = Double.parseDouble(payWay_return_money);
		}
		if (!StrUtilsSDK.IsKong(isOnlyConsumption)) {
		}
		if (!StrUtilsSDK.IsKong(payWay_recharge_amount)) {
			rechargeAmount = Double.parseDouble(payWay_recharge_amount);
		}
		// These two fields have no empty check; an empty or non-numeric value throws
		// NumberFormatException, which onActivityResult catches before the price views are
		// refreshed.
		amountValue = Double.parseDouble(amount);
		couponGamePriceValue = Double.parseDouble(couponGamePrice);

		// With coupon count "3" and no coupon chosen the label reads "3张可用"; with coupon_price "5"
		// it reads "-5元". Both branches then recompute the prices.
		if ("-1".equals(couponId)) {
			ticketPriceText.setText(couponCount + "张可用");// 未选代金券时显示可用张数
			refreshPriceView();

		} else {
			ticketPriceText.setText("-" + couponPrice + "元");
			refreshPriceView();
		}
	}
	
	/**
	 * 刷新消费界面价格
	 */
	private void refreshPriceView(){
		// Rebate branch. For example, discountReturnPrice 8.0 with discount "8" shows "8.0元 （8折）".
		// Then isOnlyConsumption "-1" gives channel mode 1 with rechargeAmount, and any other
		// value gives wallet mode 2 with payAmount.
		if ("1".equals(discountType)) {
			//折扣返利，所需价格显示
			payAmount = discountReturnPrice;
			// A negative price returns before the balance or the mode is updated, so discType
			// keeps its earlier value.
			if (payAmount < 0) {
				ToastUtils.show(this, "支付价格要大于0");
				return;
			}
			if ("10.0".equals(discount) || "10.00".equals(discount)
					|| "10".equals(discount)) {
				
				toolPriceText.setText(payAmount + "元 ");
			} else {
				
				toolPriceText.setText(payAmount + "元 （" + discount
						+ "折）");
			}
			
			platformCoinText.setVisibility(View.GONE);
			// "-1" means part of the price must be paid through a channel; otherwise the whole
			// amount comes from the wallet.
			if ("-1".equals(isOnlyConsumption)) {
				showPayInfo(rechargeAmount, 1);
			} else {
				showButtomPayInfo(2, payAmount);
			}
			// 折扣返利时隐藏返币行
			platformCoinLayout.setVisibility(View.GONE);

		} else if ("2".equals(discountType)) {
			// 折扣返币，所需价格显示
			platformCoinLayout.setVisibility(View.VISIBLE);
			// Coin-return branch: shows coupon_game_price and the amount returned to the wallet.
			// It picks mode 3 with rechargeAmount or mode 4 with discountReturnPrice, and leaves
			// payAmount as it was.
			toolPriceText.setText(couponGamePriceValue
					+ "元 ");

			platformCoinText.setVisibility(View.VISIBLE);

			platformCoinText.setText(returnMoney
					+ "元(支付后返至钱包)");
			if ("-1".equals(isOnlyConsumption)) {
				showPayInfo(rechargeAmount, 3);
			} else {
				showButtomPayInfo(4, discountReturnPrice);
			}

		}
		// The balance is updated for any discountType, including values other than "1" or "2",
		// which change nothing else.
		balanceText.setVisibility(View.VISIBLE);
		balanceText.setText(amountValue
				+ "元");

	}

	/**
	 * 解析折扣与代金券数据
	 */
	private void parseGameDiscount(String payData) throws JSONException{
		// Replaces payData and all parsed fields without touching any view, so refreshPriceView
		// must be called afterwards for the screen to match. A missing key throws before the later
		// fields are read.
		this.payData = new JSONObject(payData);
		amount = this.payData.getString("amount");
		couponGamePrice = this.payData.getString("coupon_game_price");
		couponCount = this.payData.getString("coupon_count");
		
		gameDiscountItem = this.payData
				.getJSONObject("game_discount_item");
		couponItem = this.payData.getJSONObject("coupon_item");
		
		discountType = gameDiscountItem.getString("discount_type");

		discount = gameDiscountItem.getString("discount");
		returnRate = gameDiscountItem.getString("return_rate");

		couponId = couponItem.getString("coupon_id");
		couponPrice = couponItem.getString("coupon_price");
		String PriceLadder = couponItem.getString("price_ladder");

		String discount_return_price = this.payData
				.getString("discount_return_price");
		String return_money = this.payData.getString("return_money");
		isOnlyConsumption = this.payData.getString("is_only_consumption");
		String recharge_amount = this.payData.getString("recharge_amount");

		if (!StrUtilsSDK.IsKong(discount_return_price)) {
			discountReturnPrice = Double.parseDouble(discount_return_price);
		}
		if (!StrUtilsSDK.IsKong(return_money)) {
			returnMoney = Double.parseDouble(return_money);
		}
		if (!StrUtilsSDK.IsKong(isOnlyConsumption)) {

		}
		if (!StrUtilsSDK.IsKong(recharge_amount)) {
			rechargeAmount = Double.parseDouble(recharge_amount);
		}
		amountValue = Double.parseDouble(amount);
		couponGamePriceValue = Double.parseDouble(couponGamePrice);
	}
	
	/**
	 * Resource ids are looked up by name through MResource. The three payment rows share the child
	 * ids pay_icon, pay_name and pay_duigou, so each lookup is scoped to its row. Only the second
	 * and third rows get their names set in code.
	 */
	private void initViews() {
		aliLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_ali"));
		wxLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_weixin"));
		ylLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_yinlian"));

		ImageView aliImage = aliLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_icon"));
		aliImage.setImageResource(MResource.getIdByName(getApplication(),
				"drawable", "pay_image_alipay"));
		aliCheck = aliLayout.findViewById(MResource.getIdByName(
				getApplication(), "id", "pay_duigou"));

		TextView wxName = wxLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_name"));
		ImageView wxImage = wxLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_icon"));
		wxName.setText("微信支付");
		wxImage.setImageResource(MResource.getIdByName(getApplication(),
				"drawable", "pay_image_wx"));
		wxCheck = wxLayout.findViewById(MResource.getIdByName(
				getApplication(), "id", "pay_duigou"));

		TextView ylName = ylLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_name"));
		ylName.setText("银联在线支付");
		ImageView ylImage = ylLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_icon"));
		ylImage.setImageResource(MResource.getIdByName(getApplication(),
				"drawable", "pay_image_yl"));
		ylCheck = ylLayout.findViewById(MResource.getIdByName(
				getApplication(), "id", "pay_duigou"));

		fastPayButton = findViewById(MResource.getIdByName(
				getApplication(), "id", "fast_toPay"));
		connectionText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_connection"));

		// Needs all three check marks found first; the first row is highlighted to match the
		// default payWay "1".
		highLight(aliCheck);

		buyToolsText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_buytools_tv"));// 道具名称和价格
		balanceText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_balance_tv"));// 我的余额
		toPayText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_topay_tv"));// 去支付
		toolPriceText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_toolprice_tv"));// 道具原价
		platformCoinText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_pingtaibi_tv"));// 返至钱包的金额
		platformCoinLayout = findViewById(MResource
				.getIdByName(getApplication(), "id", "prepay_pingtaibi_ll"));
		ticketLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "act_prepay_moneyticket_rl"));
		ticketPriceText = findViewById(MResource.getIdByName(
				getApplication(), "id", "act_prepay_momeyticketprice_tv"));

		allPayWayLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "act_prepay_allpayway_ll"));
		
		toPayLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_topay_tv_ll"));
	}

	/**
	 * Performs the same parsing and first display as the second half of initLayout; the views must
	 * already be found because refreshPriceView writes to them.
	 */
	private void readPayIntent(){
		Intent intent = getIntent();
		if (intent != null) {
			try {
				payInfo = PlatformManager.getInstance().getPayInfo();
				payListener = PlatformManager.getInstance().getPayListener();
				payData = new JSONObject(intent.getStringExtra("xiaofeiPayData"));
				amount = payData.getString("amount");
				couponGamePrice = payData.getString("coupon_game_price");
				couponCount = payData.getString("coupon_count");
				gameDiscountItem = payData
						.getJSONObject("game_discount_item");
				couponItem = payData.getJSONObject("coupon_item");

				discountType = gameDiscountItem.getString("discount_type");
				discount = gameDiscountItem.getString("discount");
				returnRate = gameDiscountItem.getString("return_rate");
				couponId = couponItem.getString("coupon_id");
				couponPrice = couponItem.getString("coupon_price");
				String priceLadder = couponItem.getString("price_ladder");
				String discount_return_price = payData
						.getString("discount_return_price");
				String return_money = payData.getString("return_money");
				isOnlyConsumption = payData
						.getString("is_only_consumption");
				String recharge_amount = payData.getString("recharge_amount");

				if (!StrUtilsSDK.IsKong(discount_return_price)) {
					discountReturnPrice = Double
							.parseDouble(discount_return_price);
				}
				if (!StrUtilsSDK.IsKong(return_money)) {
					returnMoney = Double.parseDouble(return_money);
				}
				if (!StrUtilsSDK.IsKong(isOnlyConsumption)) {

				}
				if (!StrUtilsSDK.IsKong(recharge_amount)) {
					rechargeAmount = Double.parseDouble(recharge_amount);
				}
				amountValue = Double.parseDouble(amount);
				couponGamePriceValue = Double.parseDouble(couponGamePrice);
				// A negative price stops here, before the title line and the coupon label are set.
				if (discountReturnPrice < 0) {
					ToastUtils.show(this, "使用代金券后的支付价格要大于0");
					return;
				}
				String gameSubject = PlatformManager.getInstance()
						.getGamesubject();
				if (!StrUtilsSDK.IsKong(gameSubject)) {
					// A subject longer than 7 characters keeps its first 7 and gains "...", e.g. a
					// 10-character name becomes 7 characters plus "...".
					if (gameSubject.length() > 7) {
						gameSubject = gameSubject.substring(0, 7) + "...";
					}
				}
				String toolsSubject = gameSubject + "(价格 "
						+ payInfo.game_price + "元)";
				buyToolsText.setText(toolsSubject);

				// An empty, "0" or "0.0" coupon count shows "0张可用"; otherwise the preselected
				// coupon's deduction is shown. Both paths then compute the prices.
				if (StrUtilsSDK.IsKong(couponCount)
						|| "0".equals(couponCount) || "0.0".equals(couponCount)) {

					ticketPriceText.setText("0张可用");
					refreshPriceView();
				} else {
					ticketPriceText.setText("-" + couponPrice + "元");
					refreshPriceView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(this, "PrePay没有获取到数据：" + e);
			}
		} else {
			// Without an intent there is no data to show, so the screen closes.
			closeActivity(this);
		}
	}
	
	/**
	 * Routes by the mode set in refreshPriceView. An unknown mode re-enables the button, since no
	 * request was started.
	 */
	private void toPayWithDiscount(){
		try {
			switch (discType) {
			// 折扣返利,渠道支付
			case 1:
				launchPayApp();
				break;
			// 折扣返利，余额支付
			case 2:
				checkPayPwdAndPay();
				break;
			// 折扣返币，渠道支付
			case 3:
				launchPayApp();
				break;
			// 折扣返币，余额支付
			case 4:
				checkPayPwdAndPay();
				break;
			default:
				ToastUtils.show(this,
						"支付失败:disctype=" + discType + "类型异常");
				canPay = true;
				break;
			}
		} catch (Exception e) {
			ToastUtils.show(this, "PrePay异常：" + e);
			canPay = true;
			e.printStackTrace();
		}
	}
	
	/**
	 * 折扣返利、折扣返币，按折扣类型选择渠道支付或余额支付
	 */
	private void disPay() {
		try {
			try {
				switch (discType) {
				// 折扣返利,渠道支付
				case 1:
					launchPayApp();
					break;
				// 折扣返利，余额支付
				case 2:
					checkPayPwdAndPay();
					break;
				// 折扣返币，渠道支付
				case 3:
					launchPayApp();
					break;
				// 折扣返币，余额支付
				case 4:
					checkPayPwdAndPay();
					break;
				default:
					ToastUtils.show(this,
							"支付失败:disctype=" + discType + "类型异常");
					canPay = true;
					break;
				}
			} catch (Exception e) {
				ToastUtils.show(this, "PrePay异常：" + e);
				canPay = true;
				e.printStackTrace();
			}
		} catch (Exception e) {
			ToastUtils.show(this, "异常：" + e);
			e.printStackTrace();
		}
	}

	private void payFromWallet() {
		checkPayPwdAndPay();
	}

	private void payFromChannel() {
		launchPayApp();
	}

	// 支付宝支付/微信支付
	private void launchPayApp() {
		// 调取app支付,微信支付
		if ("2".equals(payWay)) {
			if (AppUtils.isInstalled("com.weldania.x7xjoffi")) {
				isUpdate = X7XjUpdata.isUpdata();
				if (isUpdate == true) {
					// 微信插件需要更新，重新安装
					canPay = true;
					installX7Apk();
				} else {
					// 检测是否安装微信
					if (AppUtils.isInstalled("com.tencent.mm")) {
						ToastUtils.show(PrePayActivitySDK.this,
								"正在唤起微信支付，请等待...");
						submitPayRequest();

					} else {
						canPay = true;
						ToastUtils.show(PrePayActivitySDK.this,
								"亲，请先下载最新的微信客户端哦");
					}
				}
			} else {
				canPay = true;
				installX7Apk();
			}
			// 调取app支付,支付宝
		} else if ("1".equals(payWay)) {
			ToastUtils.show(PrePayActivitySDK.this, "正在唤起支付宝支付，请等待...");
			submitPayRequest();
		} else if ("3".equals(payWay)) {
			ToastUtils.show(PrePayActivitySDK.this, "正在唤起银联支付，请等待...");
			submitPayRequest();
		}
	}

	/**
	 * With has_pay_pwd "1" a non-cancelable password dialog is shown and its buttons are wired
	 * after show(). canPay is restored as soon as the dialog is up, not when the password is sent.
	 * Without a password, an empty one is submitted at once.
	 */
	private void checkPayPwdAndPay() {
		String has_pay_pwd = MemberInfoManager.getInstance().member_data.has_pay_pwd;
		LogUtils.d("has_pay_pwd:" + has_pay_pwd);
		if ("1".equals(has_pay_pwd)) {
			// 弹出密码输入框，等待输入支付密码
			PsdDialogSDK psdDialog = new PsdDialogSDK(PrePayActivitySDK.this,
					MResource.getIdByName(UIUtilsSDK.getContext(), "style",
							"WhiteDialog"));
			TextView titile = psdDialog.getTitile();
			TextView cencal = psdDialog.getCancel();
			TextView enSure = psdDialog.getEnsure();
			titile.setText("完成支付");
			cencal.setText("取消");
			enSure.setText("确认");
			psdDialog.setCancelable(false);
			psdDialog.show();
			// 取消
			psdDialog.cancel.setOnClickListener(new PsdCancelListener(this, psdDialog));
			// 确定
			psdDialog.ensure.setOnClickListener(new PsdEnsureListener(this, psdDialog));
			canPay = true;

		} else {
			// 没有支付密码，直接请求支付
			submitPayWithPassword("");
		}

	}

	/**
	 * Same steps as checkPayPwdAndPay, including resetting canPay once the dialog is shown.
	 */
	private void checkPayPwdAndPayAgain() {
		String has_pay_pwd = MemberInfoManager.getInstance().member_data.has_pay_pwd;
		LogUtils.d("has_pay_pwd:" + has_pay_pwd);
		if ("1".equals(has_pay_pwd)) {
			// 弹出密码输入框，等待输入支付密码
			PsdDialogSDK psdDialog = new PsdDialogSDK(PrePayActivitySDK.this,
					MResource.getIdByName(UIUtilsSDK.getContext(), "style",
							"WhiteDialog"));
			TextView titile = psdDialog.getTitile();
			TextView cencal = psdDialog.getCancel();
			TextView enSure = psdDialog.getEnsure();
			titile.setText("完成支付");
			cencal.setText("取消");
			enSure.setText("确认");
			psdDialog.setCancelable(false);
			psdDialog.show();
			// 取消
			psdDialog.cancel.setOnClickListener(new PsdCancelListener(this, psdDialog));
			// 确定
			psdDialog.ensure.setOnClickListener(new PsdEnsureListener(this, psdDialog));
			canPay = true;

		} else {
			// 没有支付密码，直接请求支付
			submitPayWithPassword("");
		}

	}

	/**
	 * Builds the same password dialog and listeners but leaves canPay as it is.
	 */
	private void showPayDoneDialog() {
		PsdDialogSDK psdDialog = new PsdDialogSDK(PrePayActivitySDK.this,
				MResource.getIdByName(UIUtilsSDK.getContext(), "style",
						"WhiteDialog"));
		TextView titile = psdDialog.getTitile();
		TextView cencal = psdDialog.getCancel();
		TextView enSure = psdDialog.getEnsure();
		titile.setText("完成支付");
		cencal.setText("取消");
		enSure.setText("确认");

		psdDialog.setCancelable(false);
		psdDialog.show();
		// 取消
		psdDialog.cancel.setOnClickListener(new PsdCancelListener(this, psdDialog));
		// 确定
		psdDialog.ensure.setOnClickListener(new PsdEnsureListener(this, psdDialog));
	}

	/**
	 * 安装微信支付插件，不存在或与 assets 中的不一致时申请写入权限并重新复制
	 */
	private void installX7Apk() {
		try {
			File file = new File(Environment.getExternalStorageDirectory(),
					"X7XJoffi.apk");
			if (file.exists() && AssertUtils.isSameAsAsset(this, file, "X7XJoffi.apk")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + file.toString()),
						"application/vnd.android.package-archive");
				startActivity(intent);
			} else {
				Toast.makeText(this, "请允许微信支付插件的写入和安装权限0",
						Toast.LENGTH_LONG).show();
				UIUtilsSDK.getMainThreadHandler().postDelayed(
						new StoragePermissionTask(this), 1500L);
			}
		} catch (Exception e) {
			// Any exception while checking or launching goes straight to the permission request.
			requestStoragePermission();
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void setupTitleBar() {
		MyTitle myTitle = new MyTitle(PrePayActivitySDK.this);
		myTitle.getCenter_title().setText("充值");
		myTitle.getImageview_title_left().setOnClickListener(
				new TitleBackListener(this));
	}

	/**
	 * Same decision path as launchPayApp, with the same canPay resets for each unmet step.
	 */
	private void payForIsWhat() {
		if ("2".equals(payWay)) {
			// 检测是否已下载安装X7XJoffi.apk
			if (AppUtils.isInstalled("com.weldania.x7xjoffi")) {
				// 检测更新
				isUpdate = X7XjUpdata.isUpdata();
				if (isUpdate == true) {
					// 微信插件需要更新，重新安装
					canPay = true;
					installX7Apk();
				} else {
					// 检测是否安装微信
					if (AppUtils.isInstalled("com.tencent.mm")) {
						ToastUtils.show(PrePayActivitySDK.this,
								"正在唤起微信支付，请等待...");
						submitPayRequest();
					} else {
						canPay = true;
						ToastUtils.show(PrePayActivitySDK.this,
								"亲，请先下载最新的微信客户端哦");
					}
				}
			} else {
				canPay = true;
				installX7Apk();
			}
			// 调取app支付,支付宝
		} else if ("1".equals(payWay)) {
			ToastUtils.show(PrePayActivitySDK.this, "正在唤起支付宝支付，请等待...");
			submitPayRequest();
		} else if ("3".equals(payWay)) {

			ToastUtils.show(PrePayActivitySDK.this, "正在唤起银联支付，请等待...");
			submitPayRequest();
		}
	}

	// 发起支付请求并显示加载对话框
	private void submitPayRequest() {
		// The request is queued before the dialog is shown. getLoadDialog may return null, and an
		// already showing dialog is not shown again.
		HttpRequestManager.getInstance().execute(
				new PayStartCallback(this, new OkHttpUtils()));
		loadDialog = DialogUtil.getInstance().getLoadDialog(this,
				MResource.getIdByName(this, "style", "DialogLoad"));
		if (loadDialog != null && !loadDialog.isShowing()) {
			loadDialog.show();
		}
	}


	/**
	 * The bean is parsed before KefuPostTask is posted, so the task runs on the main thread with
	 * connectionInfo already set. commit() writes the cached JSON synchronously under the key
	 * "kefu".
	 */
	protected final void saveKefuInfo(String kefuJson) {
		connectionInfo = new Gson().fromJson(kefuJson,
				ConnectionInfoBean.class);
		UIUtilsSDK.getMainThreadHandler().post(new KefuPostTask(this));
		// 缓存JSON
		preferences.edit().putString("kefu", kefuJson).commit();
	}

	/**
	 * Prints only when payInfo.debug is true. The mid and guid arguments are printed alongside the
	 * order fields; appkey is printed too.
	 */
	public final void logPayParams(final String appkey, String mid, String guid) {
		if (payInfo.debug) {
			System.out.println("appkey:" + appkey);
			System.out.println("extends_info_data:"
					+ payInfo.extends_info_data);
			System.out.println("game_area:" + payInfo.game_area);
			System.out.println("game_level:" + payInfo.game_level);
			System.out.println("game_orderid:" + payInfo.game_orderid);
			System.out.println("game_price:" + payInfo.game_price);
			System.out.println("game_role_id:" + payInfo.game_role_id);
			System.out.println("game_role_name:" + payInfo.game_role_name);
			System.out.println("game_sign:" + payInfo.game_sign);
			System.out.println("notify_id:" + payInfo.notify_id);
			System.out.println("subject:" + payInfo.subject);
			System.out.println("mid:" + mid);
			System.out.println("guid:" + guid);
		}
	}

	/**
	 * The password is "" when the account has no pay password (see checkPayPwdAndPay).
	 */
	final void submitPayWithPassword(String password) {
		HttpRequestManager.getInstance().execute(
				new PayPasswordCallback(this, new OkHttpUtils(), password));
	}

	// 提交订单
	@Override
	public final void submitWithAccount() {
		String mid = MemberInfoManager.getInstance().member_data.mid;
		String appkey = PlatformManager.getInstance().getAppkey();
		if (StrUtilsSDK.IsKong(mid, appkey)) {
			ToastUtils.show(PrePayActivitySDK.this, "有空参数");
		} else {
			HttpRequestManager.getInstance().execute(
					new PayOrderCallback(this, new OkHttpUtils(), mid, appkey));

		}
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden.
	 */
	public final void dismissLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Sets the layout, registers this activity with UIUtilsSDK and builds the title bar. It then
	 * finds the views before parsing the intent, because refreshPriceView writes to them.
	 */
	@Override
	public final void initLayout() {
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"activity_pre_pay_sdk"));

		UIUtilsSDK.addActivity(this);
		// 标题栏
		MyTitle myTitle = new MyTitle(PrePayActivitySDK.this);
		myTitle.getCenter_title().setText("充值");
		myTitle.getImageview_title_left().setOnClickListener(
				new TitleBackListener(this));
		aliLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_ali"));
		wxLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_weixin"));
		ylLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_yinlian"));

		ImageView aliImage = aliLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_icon"));
		aliImage.setImageResource(MResource.getIdByName(getApplication(),
				"drawable", "pay_image_alipay"));
		aliCheck = aliLayout.findViewById(MResource.getIdByName(
				getApplication(), "id", "pay_duigou"));

		TextView wxName = wxLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_name"));
		ImageView wxImage = wxLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_icon"));
		wxName.setText("微信支付");
		wxImage.setImageResource(MResource.getIdByName(getApplication(),
				"drawable", "pay_image_wx"));
		wxCheck = wxLayout.findViewById(MResource.getIdByName(
				getApplication(), "id", "pay_duigou"));

		TextView ylName = ylLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_name"));
		ylName.setText("银联在线支付");
		ImageView ylImage = ylLayout.findViewById(MResource
				.getIdByName(getApplication(), "id", "pay_icon"));
		ylImage.setImageResource(MResource.getIdByName(getApplication(),
				"drawable", "pay_image_yl"));
		ylCheck = ylLayout.findViewById(MResource.getIdByName(
				getApplication(), "id", "pay_duigou"));

		fastPayButton = findViewById(MResource.getIdByName(
				getApplication(), "id", "fast_toPay"));
		connectionText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_connection"));

		highLight(aliCheck);

		buyToolsText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_buytools_tv"));// 道具名称和价格
		balanceText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_balance_tv"));// 我的余额
		toPayText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_topay_tv"));// 去支付
		toolPriceText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_toolprice_tv"));// 道具原价
		platformCoinText = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_pingtaibi_tv"));// 返至钱包的金额
		platformCoinLayout = findViewById(MResource
				.getIdByName(getApplication(), "id", "prepay_pingtaibi_ll"));
		ticketLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "act_prepay_moneyticket_rl"));
		ticketPriceText = findViewById(MResource.getIdByName(
				getApplication(), "id", "act_prepay_momeyticketprice_tv"));

		allPayWayLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "act_prepay_allpayway_ll"));
		
		toPayLayout = findViewById(MResource.getIdByName(
				getApplication(), "id", "prepay_topay_tv_ll"));

		Intent intent = getIntent();
		if (intent != null) {
			try {
				payInfo = PlatformManager.getInstance().getPayInfo();
				payListener = PlatformManager.getInstance().getPayListener();
				payData = new JSONObject(intent.getStringExtra("xiaofeiPayData"));
				amount = payData.getString("amount");
				couponGamePrice = payData.getString("coupon_game_price");
				couponCount = payData.getString("coupon_count");
				gameDiscountItem = payData
						.getJSONObject("game_discount_item");
				couponItem = payData.getJSONObject("coupon_item");

				discountType = gameDiscountItem.getString("discount_type");
				discount = gameDiscountItem.getString("discount");
				returnRate = gameDiscountItem.getString("return_rate");
				couponId = couponItem.getString("coupon_id");
				couponPrice = couponItem.getString("coupon_price");
				String priceLadder = couponItem.getString("price_ladder");

				String discount_return_price = payData
						.getString("discount_return_price");
				String return_money = payData.getString("return_money");
				isOnlyConsumption = payData
						.getString("is_only_consumption");
				String recharge_amount = payData.getString("recharge_amount");

				if (!StrUtilsSDK.IsKong(discount_return_price)) {
					discountReturnPrice = Double
							.parseDouble(discount_return_price);
				}
				if (!StrUtilsSDK.IsKong(return_money)) {
					returnMoney = Double.parseDouble(return_money);
				}
				if (!StrUtilsSDK.IsKong(isOnlyConsumption)) {

				}
				if (!StrUtilsSDK.IsKong(recharge_amount)) {
					rechargeAmount = Double.parseDouble(recharge_amount);
				}
				amountValue = Double.parseDouble(amount);
				couponGamePriceValue = Double.parseDouble(couponGamePrice);
				// A negative price stops here, before the title line and the coupon label are set.
				if (discountReturnPrice < 0) {
					ToastUtils.show(this, "使用代金券后的支付价格要大于0");
					return;
				}
				String gameSubject = PlatformManager.getInstance()
						.getGamesubject();
				if (!StrUtilsSDK.IsKong(gameSubject)) {
					if (gameSubject.length() > 7) {
						gameSubject = gameSubject.substring(0, 7) + "...";
					}
				}
				String toolsSubject = gameSubject + "(价格 "
						+ payInfo.game_price + "元)";
				buyToolsText.setText(toolsSubject);

				// An empty, "0" or "0.0" coupon count shows "0张可用"; otherwise the preselected
				// coupon's deduction is shown.
				if (StrUtilsSDK.IsKong(couponCount)
						|| "0".equals(couponCount) || "0.0".equals(couponCount)) {

					ticketPriceText.setText("0张可用");
					refreshPriceView();
				} else {
					ticketPriceText.setText("-" + couponPrice + "元");
					refreshPriceView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(this, "PrePay没有获取到数据：" + e);
			}
		} else {
			closeActivity(this);
		}
	}

	/**
	 * Every bound view goes to onClick; connectionText gets no listener here.
	 */
	@Override
	public final void bindClickListeners() {
		aliLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		ylLayout.setOnClickListener(this);
		fastPayButton.setOnClickListener(this);
		ticketLayout.setOnClickListener(this);
	}

	/**
	 * The pay button is ignored while canPay is false, so a second tap starts nothing until a path
	 * resets the flag. The payment rows change only payWay and the check mark; discType stays as
	 * refreshPriceView set it.
	 */
	@Override
	public void onClick(View v) {
		if (v == fastPayButton) {
			if (canPay) {
				canPay = false;
				try {
					toPayWithDiscount();
				} catch (Exception e) {
					ToastUtils.show(this, "异常：" + e);
					e.printStackTrace();
				}
			}
		} else if (v == aliLayout) {
			payWay = "1";
			highLight(aliCheck);
		} else if (v == wxLayout) {
			payWay = "2";
			highLight(wxCheck);
		} else if (v == ylLayout) {
			payWay = "3";
			highLight(ylCheck);
		} else if (v == ticketLayout) {
			// The current couponId is passed so that the ticket screen can mark the selection; a
			// result code of 1 returns through onActivityResult.
			Intent intent = new Intent(this, MoneyTicketDetailActivitySDK.class);
			intent.putExtra("coupon_id", couponId);
			intent.putExtra("x7sdk_from", "PrePayActivitySDK");
			startActivityForResult(intent, REQUEST_TICKET);
		}
	}

	/**
	 * Back notifies the listener of a cancel and then closes the screen; returning true keeps the
	 * default back handling from running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			PlatformManager.getInstance().getPayListener()
					.onPayCancell("用户点击了手机的物理返回键，取消了支付");
			closeActivity(this);
			return true;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from the coupon screen is parsed. Any other pair, including leaving
		// the coupon screen without a result, is passed to UPPAyResult, and data may then be null.
		if (requestCode == REQUEST_TICKET && resultCode == 1) {
			try {
				String selectedTicketData = data.getExtras().getString(
						"sp_seleted_MoneyTicketData");
				parseSelectedTicket(selectedTicketData);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 银联支付结果
			PlatformManager.getInstance().UPPAyResult(data);
		}
	}

	/**
	 * Runs hintFloat on every return to this screen, after super.onResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PlatformManager.getInstance().hintFloat();
	}

	@Override
	protected void onPause() {
		// beforePause runs before super.onPause.
		beforePause();
		super.onPause();
	}

	/**
	 * 请求SD卡写权限
	 */
	public final void requestStoragePermission() {
		try {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						REQUEST_STORAGE);
			} else {
				AssertUtils.copyAssets(PrePayActivitySDK.this, "X7XJoffi.apk");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(PrePayActivitySDK.this, "异常2：" + e.toString());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Copies the asset only when the first result is a grant; any other request code goes to
		// super.
		if (requestCode == REQUEST_STORAGE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AssertUtils.copyAssets(PrePayActivitySDK.this, "X7XJoffi.apk");
			} else {
				Toast.makeText(PrePayActivitySDK.this, "请允许微信支付插件的写入安装权限1",
						Toast.LENGTH_LONG).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

}
