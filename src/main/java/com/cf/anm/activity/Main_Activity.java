/*
 * Hosts the main screen: a bottom bar of four tabs (home, shopping cart, messages, personal
 * center) that swap four fragments inside one container, plus a title frame holding four copies of
 * the same header layout. onCreate builds the fragments once and attaches only the home fragment.
 * onClick hides all four, attaches the chosen one on first use and shows it; init (from an intent
 * extra) and onResume (from a push-notification click) both reuse onClick to jump to the message
 * tab. The back key uses a two-press exit guarded by the exit flag and a three-second timer, and
 * an unfinished unread-message request is cancelled on pause or destroy.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.UserInfoEntity;
import com.cf.anm.entity.Advertisement_MsgBean;
import com.cf.anm.entity.NewsBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.fragment.HomepageFragment;
import com.cf.anm.fragment.MsgFragment;
import com.cf.anm.fragment.PersonCenterFragment;
import com.cf.anm.fragment.ShoopCarFragment;
import com.cf.anm.utils.AppManagerTools;
import com.cf.anm.utils.NetWorkTools;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Main_Activity extends BaseAty implements View.OnClickListener {
	private LinearLayout rbHome;
	private LinearLayout rbHome2;
	private LinearLayout rbPerson;
	private LinearLayout rbPerson2;
	private LinearLayout rbMsg;
	private ImageView imgViewRbMsg;
	private LinearLayout rbShoppCar;
	private LinearLayout rbShoppCar2;
	private HomepageFragment fragmenthome;
	private PersonCenterFragment personCenterFragment;
	private MsgFragment msgFragment;
	private ShoopCarFragment shoopCarFragment;
	private String tiaoz;
	private FrameLayout titles;
	private View view_peson, view_home, view_shoop, view_msg;

	private final static int WHAT_ONE = 1001;
	/**
	 * Two-press exit state: 0 means the next back press only warns, 1 means a warning was shown
	 * less than three seconds ago and the next press exits the app; the handler's timer puts it
	 * back to 0.
	 */
	private int exit = 0;// 标记变量
	private AsyncRequestServiceBank asyncRequestServiceBank; // 异步类初始化
	private JSONObject paramsJson;
	/**
	 * Unread messages in the last LoadxiaoxiMsg reply, reset to 0 before each reply is counted.
	 */
	private int count = 0;// 未读数目

	private int currPage = 0; // 表明是第一页
	private List<NewsBean> msg = new ArrayList<NewsBean>();

	List<NewsBean> listnews;
	List<Advertisement_MsgBean> listads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppManagerTools.getAppManager().addActivity(this);// 获取activity实例
		titles = (FrameLayout) findViewById(R.id.titles);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same header layout is inflated four times so each tab has its own header view
		// stacked in the titles frame; only the home header is made visible below.
		view_peson = inflater.inflate(R.layout.public_main_top, null);
		view_home = inflater.inflate(R.layout.public_main_top, null);
		view_msg = inflater.inflate(R.layout.public_main_top, null);
		view_shoop = inflater.inflate(R.layout.public_main_top, null);
		titles.addView(view_peson);
		titles.addView(view_home);
		titles.addView(view_msg);
		titles.addView(view_shoop);
		view_msg.setVisibility(View.GONE);
		view_home.setVisibility(View.VISIBLE);
		view_peson.setVisibility(View.GONE);
		view_shoop.setVisibility(View.GONE);
		fragmenthome = new HomepageFragment();
		msgFragment = new MsgFragment();
		personCenterFragment = new PersonCenterFragment();
		shoopCarFragment = new ShoopCarFragment();
		// Only the home fragment is attached at start; the other three are attached by onClick the
		// first time their tab is chosen.
		getFragmentManager().beginTransaction().add(R.id.main_content, fragmenthome).commit();// 直接传递布局，设为默认
		init();
	}

	/**
	 * 主界面初始化控件
	 */
	public void init() {
		rbHome = (LinearLayout) findViewById(R.id.rbHome);
		rbHome2 = (LinearLayout) findViewById(R.id.rbHometwo);
		rbPerson = (LinearLayout) findViewById(R.id.rbPerson);
		rbPerson2 = (LinearLayout) findViewById(R.id.rbPerontwo);
		rbMsg = (LinearLayout) findViewById(R.id.rbMsg);
		imgViewRbMsg = (ImageView) findViewById(R.id.rbMsgtwo);
		rbShoppCar = (LinearLayout) findViewById(R.id.rbShoppCar);
		rbShoppCar2 = (LinearLayout) findViewById(R.id.rbShoppCar2);
		rbHome.setOnClickListener(this);
		rbPerson.setOnClickListener(this);
		rbMsg.setOnClickListener(this);
		rbShoppCar.setOnClickListener(this);
		// When the screen is opened with extra tiaoz equal to "msg", it switches straight to the
		// message tab through onClick, so the same network check and fragment handling apply.
		Intent tempIt = getIntent();
		if (tempIt != null) {
			tiaoz = tempIt.getStringExtra("tiaoz");
			if (tiaoz != null && tiaoz.equals("msg")) {
				this.onClick(rbMsg);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// With no network the click does nothing: the tab icons and the visible fragment stay as
		// they were.
		if (NetWorkTools.NetWorkState(this)) {
			// Every tab icon is reset to its unchecked drawable and every fragment is hidden
			// first, so the switch below only has to check and show the chosen one.
			rbHome2.setBackgroundResource(R.drawable.bottom_btn_index_no);
			rbShoppCar2.setBackgroundResource(R.drawable.bottom_btn_shoopcar_no);
			rbPerson2.setBackgroundResource(R.drawable.bottom_btn_person_no);
			imgViewRbMsg.setImageResource(R.drawable.bottom_btn_msg_no);
			getFragmentManager().beginTransaction().hide(fragmenthome).commit();
			getFragmentManager().beginTransaction().hide(shoopCarFragment).commit();
			getFragmentManager().beginTransaction().hide(msgFragment).commit();
			getFragmentManager().beginTransaction().hide(personCenterFragment).commit();
			switch (v.getId()) {
			case R.id.rbHome:
				rbHome2.setBackgroundResource(R.drawable.bottom_btn_index_check);
				// isAdded keeps the same fragment instance from being attached twice; an attached
				// fragment is only shown again, so its state is kept.
				if (!fragmenthome.isAdded()) {
					getFragmentManager().beginTransaction()
							.add(R.id.main_content, fragmenthome).commit();
				}
				getFragmentManager().beginTransaction().show(fragmenthome).commit();
				break;
			case R.id.rbShoppCar:// 物流商城购物车
				rbShoppCar2.setBackgroundResource(R.drawable.bottom_btn_shoopcar_check);
				if (!shoopCarFragment.isAdded()) {
					getFragmentManager().beginTransaction().add(R.id.main_content, shoopCarFragment)
							.commit();
				}
				getFragmentManager().beginTransaction().show(shoopCarFragment).commit();
				break;
			case R.id.rbMsg:
				imgViewRbMsg.setImageResource(R.drawable.bottom_btn_msg_check);
				if (!msgFragment.isAdded()) {
					getFragmentManager().beginTransaction().add(R.id.main_content, msgFragment)
							.commit();
				}
				getFragmentManager().beginTransaction().show(msgFragment).commit();
				break;
			case R.id.rbPerson:
				rbPerson2.setBackgroundResource(R.drawable.bottom_btn_person_check);
				if (!personCenterFragment.isAdded()) {
					getFragmentManager().beginTransaction()
							.add(R.id.main_content, personCenterFragment).commit();
				}
				getFragmentManager().beginTransaction().show(personCenterFragment).commit();
				break;
			}
		}
	}

	/**
	 * Receives WHAT_ONE after the first back press and starts a one-shot Timer that sets exit back
	 * to 0 after 3000 ms and then cancels itself, closing the window for the second press.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_ONE:
				final Timer timer = new Timer();
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						exit = 0;// 定时3秒
						timer.cancel();
					}
				};
				timer.schedule(tt, 3000);
			default:
				break;
			}
		}
	};

	// 点返回键给提示
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a back press at t=0 sets exit to 1 and shows the toast; another press at t=2 s
		// finds exit still 1 and exits the app; a press at t=4 s finds exit reset to 0 by the
		// timer, so it warns again. Repeated events from a held key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
				&& event.getRepeatCount() == 0) {
			if (exit == 0) {
				exit = 1;
				Toast.makeText(Main_Activity.this, "再按一次退出安粉家园", Toast.LENGTH_LONG).show();
				// 设置handler信息变量
				Message message = new Message();
				message.what = WHAT_ONE;
				message.arg1 = 0;// 暂时没用
				// 发送handler消息
				handler.sendMessage(message);
			} else if (exit == 1) {
				// 退出App
				AppManagerTools.getAppManager().exitApp(this);
			}
		}
		return false;
	}

	/**
	 * Requests the first page (currPage 0) of the user's messages with brand "1" and counts how
	 * many are unread.
	 */
	public void LoadxiaoxiMsg() {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
			paramsJson.put("currPage", currPage);
			paramsJson.put("brand", "1");// 安粉家园手机客户端是1
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_MESSAGER_SERVER());
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						count = 0;
						if (resultMsg.getResult()) {
							// 成功时
							JSONObject resultInfo = (JSONObject) resultMsg
									.getResultInfo();
							try {
								msg = JSONArray.parseArray(
										(String) resultInfo
												.getString("messArray"),
										NewsBean.class);
								// An entry counts as unread when ifReading is "0"; for example,
								// three entries with "0", "1", "0" give count 2. If messArray
								// fails to parse, the error is only printed and count stays 0.
								for (int i = 0; i < msg.size(); i++) {
									if (msg.get(i).getIfReading().equals("0")) {
										count++;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Message ms = new Message();
							ms.what = 1;
							ms.obj = count;
						}
					}
				});
		asyncRequestServiceBank.execute(paramsJson.toString());
	}

	/* RESUME */
	@Override
	protected void onResume() {
		super.onResume();
		// A non-null result means the screen was opened by tapping a push notification. A
		// logged-out user is sent to Login_Activity with laiyuan "MainMsg" and this screen closes;
		// a logged-in user lands on the message tab.
		XGPushClickedResult result = XGPushManager.onActivityStarted(this);
		if (result != null) {
			UserInfoEntity user = sysApplication.getUserinfo();
			if (user == null) {
				Intent it = new Intent();
				it.setClass(this, Login_Activity.class);
				it.putExtra("laiyuan", "MainMsg");
				startActivity(it);
				finish();
			} else {
				// 跳到消息页
				this.onClick(rbMsg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A request that is still running is cancelled so that its callback does not update this
		// activity after it is gone.
		if (asyncRequestServiceBank != null
				&& asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED) {
			asyncRequestServiceBank.cancel(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//停止异步任务
		if (asyncRequestServiceBank != null
				&& asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED)
			asyncRequestServiceBank.cancel(true);
	}

}
