/*
 * Shows the signed-in member's small accounts in a list, lets the user log in with one, add one,
 * switch account, open a notice link or read a help dialog. initView sets the layout, binds views
 * by resource name and fills the username and notice from MemberInfoManager. loadData and
 * setListeners use those views, so initView must run first. loadData attaches the account list
 * held by MemberInfoManager, and every click lands in onClick or onItemClick. A row that needs
 * real-name checking first opens an identification screen; the tapped row is kept in
 * pendingPosition and handed to a request callback in onActivityResult.
 */
package com.weldania.smsdk.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldania.smsdk.abstrat.SMLoginListener;
import com.weldania.smsdk.adapter.SmallAccountAdapter;
import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.app.PlatformManager;
import com.weldania.smsdk.bean.SmallaccountBean;
import com.weldania.smsdk.manager.HttpRequestManager;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.mq.MqttUtils;
import com.weldania.smsdk.myview.MyListView;
import com.weldania.smsdk.myview.TransitionDialogSDK;
import com.weldania.smsdk.utils.AppUtils;
import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.OkHttpUtils;
import com.weldania.smsdk.utils.StrUtilsSDK;
import com.weldania.smsdk.utils.ToastUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

import java.util.LinkedList;
import java.util.List;

/**
 * 多角色选择的Activity
 * 
 */
public class SelectLoginActivitySDK extends BaseActivitySDK implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Bound in initView; it gets an adapter only in loadData, and only when MemberInfoManager has
	 * a small-account list.
	 */
	private MyListView xListView;
	/**
	 * Package-private, so other code in the package can reach it. After loadData it may be the
	 * very list held by MemberInfoManager, so size checks here read that shared list.
	 */
	List<SmallaccountBean> list;
	/**
	 * Stays null when there was no list at load time; onResume uses that null to skip refreshing.
	 */
	private SmallAccountAdapter adapter;
	private Button wan_seleAccount_talkTv;// 公告的跳转按钮
	private Button wan_seleAccount_titleiv;// 切换账号按钮
	private RelativeLayout wan_seleAccount_titlell;// 头部
	private Button wan_seleAccount_iv;// 添加小号按钮
	private RelativeLayout wan_seleAccount_gogg_rl;// 公告
	private TextView wan_seleAccount_gonggaoTv;// 公告
	private TextView wan_seleAccount_accountTv;// 账号

	private TextView selehao_tv;// 点击弹出小号说明

	private TextView selehao_tv_tishi;// 点击弹出小号说明
	private SMLoginListener loginListener;
	private ImageView logactivity_iv;
	/**
	 * Row index kept across the identification screen. Only onItemClick writes it, just before
	 * startActivityForResult, and onActivityResult reads it.
	 */
	private int pendingPosition;// 保存待处理的位置
	
	/**
	 * Request code that ties the identification screen's result back to onActivityResult; other
	 * codes are ignored there.
	 */
	private static final int REALNAME_REQUEST = 1000;

	@Override
	public final void loadData() {
		// Keeps list non-null so the size checks in onClick and updateAddButtonState work even
		// when MemberInfoManager has no list.
		if(list == null) {
			list = new LinkedList<SmallaccountBean>();
		}
		if (MemberInfoManager.getInstance().smallaccount != null) {
			// From here on, list refers to the same list object held by MemberInfoManager, not a
			// copy, even while it is empty, so accounts created later show. When that list is null,
			// the empty LinkedList stays and no adapter is set.
			list = MemberInfoManager.getInstance().smallaccount;
			adapter = new SmallAccountAdapter(this,list);
			xListView.setAdapter(adapter);
		}
		// Greys the add button when the list already holds 10 or more accounts.
		updateAddButtonState();
		// A RelativeLayout is not focusable by default, so both flags are set before requestFocus
		// moves focus onto the header.
		wan_seleAccount_titlell.setFocusable(true);
		wan_seleAccount_titlell.setFocusableInTouchMode(true);
		wan_seleAccount_titlell.requestFocus();
		// Runs on every loadData call, not only the first.
		MqttUtils.getInstance().ReConnect();
	}

	@Override
	public final void setListeners() {
		// Each listener is this activity, so onClick tells the sources apart by comparing the view
		// with the fields.
		xListView.setOnItemClickListener(this);
		wan_seleAccount_iv.setOnClickListener(this);
		wan_seleAccount_titleiv.setOnClickListener(this);
		logactivity_iv.setOnClickListener(this);
		wan_seleAccount_talkTv.setOnClickListener(this);//点击游戏公告的跳转
		selehao_tv.setOnClickListener(this);
		selehao_tv_tishi.setOnClickListener(this);
	}

	@Override
	public final void initView() {
		// MResource.getIdByName looks up each resource by type and name at run time instead of
		// through compile-time constants.
		setContentView(MResource.getIdByName(getApplicationContext(), "layout",
				"x7sdk_act_selectlogin_ll"));
		UIUtilsSDK.addActivity(this);
		wan_seleAccount_accountTv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_username_tv"));
		wan_seleAccount_gonggaoTv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_news_tv"));
		wan_seleAccount_titleiv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_change_btn"));
		wan_seleAccount_talkTv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_click_btn"));
		wan_seleAccount_iv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_addsmallhao_btn"));
		xListView = findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "act_selectlogin_listview"));
		xListView.setDividerHeight(0);
		wan_seleAccount_titlell = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_top_rl"));
		wan_seleAccount_gogg_rl = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_usernew_rl"));
		// The right-hand icon is looked up inside the title container rather than the whole
		// layout.
		logactivity_iv = findViewById(
				MResource.getIdByName(getApplicationContext(), "id", "act_selectlogin_title_rl")).
				findViewById(MResource.getIdByName(getApplicationContext(), "id", "logactivity_iv_right"));
		// member_data must already be set on MemberInfoManager, since its username is read with no
		// null check.
		wan_seleAccount_accountTv
				.setText(MemberInfoManager.getInstance().member_data.username);
		
		selehao_tv= findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "selehao_tv"));
		selehao_tv_tishi= findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "selehao_tv_tishi"));
		
		// The notice block is shown only when IsKong reports neither content nor title as empty.
		// The bracketed title button shows only when is_can_jump is "1". Otherwise both keep the
		// visibility the layout gives them.
		String content = MemberInfoManager.getInstance().member_letter.letter_content;
		String title = MemberInfoManager.getInstance().member_letter.letter_title;
		if (!StrUtilsSDK.IsKong(content, title)) {
			wan_seleAccount_gogg_rl.setVisibility(View.VISIBLE);
			wan_seleAccount_gonggaoTv.setText(content);
			wan_seleAccount_talkTv.setText("["+title+"]");
			if ("1".equals(MemberInfoManager.getInstance().member_letter.is_can_jump)) {
				wan_seleAccount_talkTv.setVisibility(View.VISIBLE);
			}
		}
		// Cached from PlatformManager when the view is built.
		loginListener = PlatformManager.getInstance().getSMLoginListener();
	}

	/**
	 * 查找界面控件并显示账号和公告
	 */
	private void initViews() {
		wan_seleAccount_accountTv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_username_tv"));
		wan_seleAccount_gonggaoTv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_news_tv"));
		wan_seleAccount_titleiv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_change_btn"));
		wan_seleAccount_talkTv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_click_btn"));
		wan_seleAccount_iv = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_addsmallhao_btn"));
		xListView = findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "act_selectlogin_listview"));
		xListView.setDividerHeight(0);
		wan_seleAccount_titlell = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_top_rl"));
		wan_seleAccount_gogg_rl = findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "act_selectlogin_usernew_rl"));
		logactivity_iv = findViewById(
				MResource.getIdByName(getApplicationContext(), "id", "act_selectlogin_title_rl")).
				findViewById(MResource.getIdByName(getApplicationContext(), "id", "logactivity_iv_right"));
		wan_seleAccount_accountTv
				.setText(MemberInfoManager.getInstance().member_data.username);
		
		selehao_tv= findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "selehao_tv"));
		selehao_tv_tishi= findViewById(MResource
				.getIdByName(getApplicationContext(), "id", "selehao_tv_tishi"));
		
		String content = MemberInfoManager.getInstance().member_letter.letter_content;
		String title = MemberInfoManager.getInstance().member_letter.letter_title;
		if (!StrUtilsSDK.IsKong(content, title)) {
			wan_seleAccount_gogg_rl.setVisibility(View.VISIBLE);
			wan_seleAccount_gonggaoTv.setText(content);
			wan_seleAccount_talkTv.setText("["+title+"]");
			if ("1".equals(MemberInfoManager.getInstance().member_letter.is_can_jump)) {
				wan_seleAccount_talkTv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示公告
	 */
	private void showLetter() {
		String content = MemberInfoManager.getInstance().member_letter.letter_content;
		String title = MemberInfoManager.getInstance().member_letter.letter_title;
		if (!StrUtilsSDK.IsKong(content, title)) {
			wan_seleAccount_gogg_rl.setVisibility(View.VISIBLE);
			wan_seleAccount_gonggaoTv.setText(content);
			wan_seleAccount_talkTv.setText("["+title+"]");
			if ("1".equals(MemberInfoManager.getInstance().member_letter.is_can_jump)) {
				wan_seleAccount_talkTv.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not read, so the callback runs whatever the identification
		// screen returned.
		if (requestCode == REALNAME_REQUEST) {
			try {
				LogUtils.d("onActivityResult111");
				// The callback gets the row index stored in onItemClick. Any exception while
				// queuing is printed and dropped.
				HttpRequestManager.getInstance().execute(new ActivityResultRequestCallback(this, new OkHttpUtils(), pendingPosition));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == wan_seleAccount_iv) {
			if (list != null) {
				// Opens the creation screen while there are fewer than 10 accounts, and shows the
				// limit toast at 10 or more. For example, 9 accounts opens the screen and 10 shows
				// the toast.
				if (list.size() >= 0 && list.size() < 10) {
					startActivity(new Intent(this,
							CreateSmallHaoActivitySDK.class));
				} else {
					ToastUtils.show(this, "小号数量不能超过10个");
				}
			}
		} else if (v == wan_seleAccount_titleiv) {
			switchAccount(this);
		} else if (v == logactivity_iv) {
			startActivity(new Intent(this, OfficicalWebsiteActivitySDK.class));
		} else if (v == wan_seleAccount_talkTv) {
			// Probes 21 market packages in order: index 0 is the base package and 1 to 20 are
			// numbered ones. The first one installed is opened. If index 20 is also missing, the
			// game-center package is tried with -1000, and otherwise the install dialog appears.
			int currentPM = 0;
			while(currentPM <= 20) {
				try {						
					String currPrak = (currentPM == 0) ? "com.weldania.x7market" : "com.weldania.x7marketcp" + currentPM;
					if (AppUtils.isInstalled(currPrak)) {
						// The index goes in as a negative value and jumpToGame strips the minus
						// sign. For example, 3 becomes -3 and then suffix "3". Index 0 stays 0,
						// which picks the base market branch.
						jumpToGame(-currentPM);
						LogUtils.d("dakai :" + currentPM);
						break;
					} else {
						if(currentPM == 20) {
							// 没有安装应用市场时，先尝试小7游戏中心，否则弹出对话框提示安装
							if(AppUtils.isInstalled("com.weldania.x7center")) {
								jumpToGame(-1000);
							} else {
								showInstallDialog();
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e("应用市场没有开启的情况，跳转打开出错");
					break;
				}
				currentPM++;
			}
		} else if (v == selehao_tv||v == selehao_tv_tishi) {
			//点击弹出小号说明
			final TransitionDialogSDK builder = new TransitionDialogSDK(this,
					MResource.getIdByName(this, "style", "WhiteDialog"));
			builder.getTitile().setText("友情提示");
			builder.getMessage().setTextSize(16);
			builder.getMessage().setText("1.您可以在一个游戏里创建最多10个小号。\r\n2.各小号相互独立。等同于一个平台账号在每个游戏里可以创建多个子账号。\r\n3.在小7App交易中心，可以将小号出售，同时不影响其他小号正常游戏。\r\n");
			builder.getCancel().setVisibility(View.GONE);
			builder.getEnsure().setText("我知道了");
			builder.setCancelable(false);
			builder.getLine().setVisibility(View.GONE);
			builder.ensure.setOnClickListener(new TipDialogListener(this, builder));
			// The dialog was just built, so this check only guards against show being called twice
			// on it.
			if(!builder.isShowing()) {
				builder.show();
			}
		}
	}
	
	/**
	 * The dialog is shown before its two button listeners are attached; both listeners receive the
	 * dialog so they can act on it.
	 */
	private void showInstallDialog() {
		final TransitionDialogSDK builder = new TransitionDialogSDK(this,
				MResource.getIdByName(this, "style", "WhiteDialog"));
		builder.getTitile().setText("提示");
		builder.getMessage().setText("亲，你还未安装小7手游，确定安装？");
		builder.getCancel().setText("取消");
		builder.getEnsure().setText("确认");
		builder.setCancelable(false);
		builder.show();
		builder.cancel.setOnClickListener(new CancelDialogListener(this, builder));
		builder.ensure.setOnClickListener(new InstallDialogListener(this, builder));
	}

	/**
	 * 弹出小号说明
	 */
	private void showTipDialog() {
		final TransitionDialogSDK builder = new TransitionDialogSDK(this,
				MResource.getIdByName(this, "style", "WhiteDialog"));
		builder.getTitile().setText("友情提示");
		builder.getMessage().setTextSize(16);
		builder.getMessage().setText("1.您可以在一个游戏里创建最多10个小号。\r\n2.各小号相互独立。等同于一个平台账号在每个游戏里可以创建多个子账号。\r\n3.在小7App交易中心，可以将小号出售，同时不影响其他小号正常游戏。\r\n");
		builder.getCancel().setVisibility(View.GONE);
		builder.getEnsure().setText("我知道了");
		builder.setCancelable(false);
		builder.getLine().setVisibility(View.GONE);
		builder.ensure.setOnClickListener(new TipDialogListener(this, builder));
		if(!builder.isShowing()) {
			builder.show();
		}
	}

	/**
	 * 更新增加按钮的状态
	 */
	private void updateAddButtonState() {
		if (list != null) {
			if (list.size() >= 10) {
				wan_seleAccount_iv.setTextColor(Color.parseColor("#999999"));
				wan_seleAccount_iv.setBackgroundResource(MResource.getIdByName(getApplicationContext(),"drawable", "x7sdk_gray_round_bg"));
			}
		}

	}

	/**
	 * Posts through the main-thread handler, so it can be called from a worker thread such as a
	 * network callback.
	 */
	protected final void showToast(final String str) {
		UIUtilsSDK.getMainThreadHandler().post(new ShowToastRunnable(this, str));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used as a direct index into list, so list must be the same list the
		// adapter shows.
		SmallaccountBean bean = list.get(position);
		LogUtils.d("position:" + position);
		LogUtils.d("bean.guid:" + bean.guid);
		// Only rows whose is_sell is "-1" can log in; any other value shows the on-sale toast.
		if ("-1".equals(bean.is_sell)) {
			// The identification screen opens only when is_need_real is "1" and the member's
			// is_real_user is "-1". In every other case the row logs in straight away.
			if ("1".equals(MemberInfoManager.getInstance().is_need_real)) {
				if ("-1".equals(MemberInfoManager.getInstance().member_data.is_real_user)) {
					Intent intent = new Intent(this, PayRecordActivitySDK.class);
					// Must be stored before the screen starts, because onActivityResult reads it
					// back.
					pendingPosition = position;

					intent.putExtra("action", "userIdentification_SelectLoginActivitySDK");
					startActivityForResult(intent, REALNAME_REQUEST);
				} else {
					selectSmallAccount(position);
				}
			} else {
				selectSmallAccount(position);
			}
		} else {
			ToastUtils.show(this, "当前小号正在出售，如需登录请取消出售！");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("onDestroy");
	}

	/**
	 * 选择子号登录
	 * 
	 */
	private void selectSmallAccount(final int position) {
		try {
			if(list == null || list.size() <= 0 || position < 0 || position >= list.size()) {
				return;
			}
			UIUtilsSDK.getMainThreadHandler().post(new SelectSmallAccountRunnable(this, position));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("获取小号Tokenkey值出错");
		}
	}

	/**
	 * 跳转到市场
	 * 
	 * @param pos
	 *            0是小7手游市场，-1000是小7游戏中心，其他值的绝对值是市场编号
	 */
	private void jumpToGame(int pos) {
		String toPackageName;
		String toActivity;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		if (0 == pos) {
			toPackageName = "com.weldania.x7market";
			toActivity = "com.weldania.x7market.activity.MainActivity";
		} else if (-1000 == pos) {
			toPackageName = "com.weldania.x7center";
			toActivity = "com.weldania.x7center.activity.MainActivity";
		} else {
			String indexStr = pos + "";
			if (indexStr.contains("-"))
				indexStr = indexStr.replace("-", "");
			toPackageName = "com.weldania.x7marketcp" + indexStr;
			toActivity = "com.weldania.x7marketcp" + indexStr
					+ ".activity.MainActivity";
		}
		ComponentName cn = new ComponentName(toPackageName, toActivity);

		// 这个是关键代码，指定Action等value
		intent.setComponent(cn);
		// Starts the target in its own task; RESET_TASK_IF_NEEDED resets that task if it is
		// brought to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.setAction(Intent.ACTION_VIEW);
		// The payload is a type digit followed by "#"-joined fields. Type 2 with title "A" and url
		// "u" gives "2#A#u", while types 1 and 3 send only "1#" or "3#". An unknown type, or one
		// with empty fields, leaves the payload empty.
		String dataStr = "";
        String type= MemberInfoManager.getInstance().member_letter.jump_type;
        if("1".equals(type)){
            dataStr = "1#";//1没什么内容 
        }else if("2".equals(type)){
        	String url=MemberInfoManager.getInstance().member_letter.jump_url;
        	String title=MemberInfoManager.getInstance().member_letter.letter_title;
        	if(StrUtilsSDK.IsKong(url,title)){
        		dataStr = "";
        	}else{
        		dataStr = "2#"+ title + "#" + url;//2 title url
        	}
        }else if("3".equals(type)){
        	dataStr = "3#";//3没什么内容
        }else if("4".equals(type)){
        	// Type 4 needs conllection_item to be present and sends the id before the name.
        	if(MemberInfoManager.getInstance().member_letter.conllection_item != null){
        		String conllection_name = MemberInfoManager.getInstance().member_letter.conllection_item.conllection_name;
            	String id=MemberInfoManager.getInstance().member_letter.conllection_item.id;
            	if(StrUtilsSDK.IsKong(conllection_name,id)){
            		dataStr = "";
            	}else{
            		dataStr ="4#"+id+"#"+conllection_name;//4 id name
            	}
        	}else{
        		dataStr = "";
        	}
        }else if("5".equals(type)){
        	 // Type 5 sends all twelve game_data fields in a fixed order. If IsKong reports them
        	 // empty, or game_data is null, nothing is sent.
        	 if(MemberInfoManager.getInstance().member_letter.game_data != null){
        		 String return_rate = MemberInfoManager.getInstance().member_letter.game_data.return_rate;
        		 String discount_type = MemberInfoManager.getInstance().member_letter.game_data.discount_type;
        		 String discount = MemberInfoManager.getInstance().member_letter.game_data.discount;
        		 String gamediscount = MemberInfoManager.getInstance().member_letter.game_data.gamediscount;
        		 String typename = MemberInfoManager.getInstance().member_letter.game_data.typename;
        		 String game_name = MemberInfoManager.getInstance().member_letter.game_data.game_name;
        		 String package_name = MemberInfoManager.getInstance().member_letter.game_data.package_name;
        		 String gamesize = MemberInfoManager.getInstance().member_letter.game_data.gamesize;
        		 String one_game_info = MemberInfoManager.getInstance().member_letter.game_data.one_game_info;
        		 String download_url = MemberInfoManager.getInstance().member_letter.game_data.download_url;
        		 String gid = MemberInfoManager.getInstance().member_letter.game_data.gid;
        		 String guid = MemberInfoManager.getInstance().member_letter.game_data.guid;
        		 if(StrUtilsSDK.IsKong(return_rate,discount_type,discount,gamediscount,typename,game_name,package_name,gamesize,one_game_info,download_url,gid,guid)){
        			 dataStr = "";
        		 }else{
        			 dataStr = "5#"+return_rate+"#"+discount_type+"#"+discount+"#"+gamediscount+"#"+typename+"#"+game_name+"#"+package_name+"#"+gamesize+"#"+one_game_info+"#"+download_url+"#"+gid+"#"+guid;
        		 }
        	}else{
        		dataStr = "";
        	}
        }else if("6".equals(type)){
        	   String str = MemberInfoManager.getInstance().member_letter.update_jump_data;
        	   if(StrUtilsSDK.IsKong(str)){
        		   dataStr = "";
        	   }else{
        		   dataStr = "6#"+str;//6
        	   }
        }else{
        	LogUtils.d("传到应用市场的类型异常");
        }
        
		// With an empty payload nothing is started, so tapping the notice opens no market at all.
		if (StrUtilsSDK.IsKong(dataStr)) {
			LogUtils.i("传输的数据为空2222");
		} else {
			Bundle bd = new Bundle();
			bd.putString("x7sdkJumpDatas", dataStr);
			intent.putExtras(bd);
			// Asks for a fade transition around the launch.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			startActivity(intent);
		}
	}

	/**
	 * 按跳转类型拼接传给应用市场的数据
	 */
	private static String buildJumpData(String type) {
		String dataStr = "";
        if("1".equals(type)){
            dataStr = "1#";
        }else if("2".equals(type)){
        	String url=MemberInfoManager.getInstance().member_letter.jump_url;
        	String title=MemberInfoManager.getInstance().member_letter.letter_title;
        	dataStr = !StrUtilsSDK.IsKong(url,title) ? "2#"+ title + "#" + url : "";
        }else if("3".equals(type)){
        	dataStr = "3#";
        }else if("4".equals(type)){
        	if(MemberInfoManager.getInstance().member_letter.conllection_item != null){
        		String conllection_name = MemberInfoManager.getInstance().member_letter.conllection_item.conllection_name;
            	String id=MemberInfoManager.getInstance().member_letter.conllection_item.id;
            	dataStr = !StrUtilsSDK.IsKong(conllection_name,id) ? "4#"+id+"#"+conllection_name : "";
        	}else{
        		dataStr = "";
        	}
        }else if("5".equals(type)){
        	 if(MemberInfoManager.getInstance().member_letter.game_data != null){
        		 String return_rate = MemberInfoManager.getInstance().member_letter.game_data.return_rate;
        		 String discount_type = MemberInfoManager.getInstance().member_letter.game_data.discount_type;
        		 String discount = MemberInfoManager.getInstance().member_letter.game_data.discount;
        		 String gamediscount = MemberInfoManager.getInstance().member_letter.game_data.gamediscount;
        		 String typename = MemberInfoManager.getInstance().member_letter.game_data.typename;
        		 String game_name = MemberInfoManager.getInstance().member_letter.game_data.game_name;
        		 String package_name = MemberInfoManager.getInstance().member_letter.game_data.package_name;
        		 String gamesize = MemberInfoManager.getInstance().member_letter.game_data.gamesize;
        		 String one_game_info = MemberInfoManager.getInstance().member_letter.game_data.one_game_info;
        		 String download_url = MemberInfoManager.getInstance().member_letter.game_data.download_url;
        		 String gid = MemberInfoManager.getInstance().member_letter.game_data.gid;
        		 String guid = MemberInfoManager.getInstance().member_letter.game_data.guid;
        		 dataStr = !StrUtilsSDK.IsKong(return_rate,discount_type,discount,gamediscount,typename,game_name,package_name,gamesize,one_game_info,download_url,gid,guid)
        				 ? "5#"+return_rate+"#"+discount_type+"#"+discount+"#"+gamediscount+"#"+typename+"#"+game_name+"#"+package_name+"#"+gamesize+"#"+one_game_info+"#"+download_url+"#"+gid+"#"+guid : "";
        	}else{
        		dataStr = "";
        	}
        }else if("6".equals(type)){
        	   String str = MemberInfoManager.getInstance().member_letter.update_jump_data;
        	   if(!StrUtilsSDK.IsKong(str)){
        		   dataStr = "6#"+str;
        	   }
        }else{
        	LogUtils.d("传到应用市场的类型异常");
        }
        // Returns an empty string for an unknown type or for missing fields.
        return dataStr;
	}

	/**
	 * 发送市场跳转请求
	 */
	private void sendJumpRequest(String versionCode, String gid, String type) {
		HttpRequestManager.getInstance().execute(new JumpRequestCallback(this, new OkHttpUtils(), versionCode, gid, type));
	}

	@Override
	protected void onResume() {
		// adapter is null when there was no small-account list at load time. In that case neither
		// the rows nor the add button state is refreshed here.
		if (adapter != null) {
			// Because list can be MemberInfoManager's own list, accounts added on the creation
			// screen show up after returning here. The add button is then greyed if the count
			// reached 10.
			adapter.notifyDataSetChanged();
			updateAddButtonState();
		}
		// Runs on every resume, whether or not an adapter exists.
		PlatformManager.getInstance().hintFloat();
		super.onResume();
	}
}
