/*
 * Splash screen that registers for push, stores the push token, then after one second checks the
 * network and either opens Login_Activity or shows a dialog. The dialog sends the user to system
 * settings, and on return (request 1112) the check runs again, so it repeats until there is a
 * network or the user exits. mHandler carries the delayed GO_HOME message, which onDestroy
 * removes.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 注册推送,判断网络是否可用,跳入登录界面.
 */
public class WelcompageAty extends BaseAty {
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	boolean isFirstIn = false; //判断是否是首次进入 默认不是
	private static final int GO_HOME = 1000;//常量,进入主页

	public static final String IS_FIRST_OPEN = "is_first_open";
	/**
	 * Filled from the package manager in onCreate and left empty if the lookup fails.
	 */
	private String versionName = "";
	private AsyncRequestServiceBank asyncRequestService;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	Handler mHandler;
	Handler myHandler;


	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomepage);
		// 开启推送
		XGPushManager.registerPush(this);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = preferences.edit();
        // 获取令牌
		XGPushManager.registerPush(this, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				// The token is saved under "my_token" in the "userInfo" preferences; commit writes
				// synchronously, and a failed registration stores nothing.
				editor.putString("my_token", (String) data);
				editor.commit();
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {

			}
		});

		//利用包管理器获取版本号名字
		PackageManager packageManager = this.getPackageManager();
		try {
			versionName = packageManager.getPackageInfo(this.getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//创建延迟时间
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case GO_HOME:
						//判断是否联网
						displayDeal();
						break;
				}
			}
		};
		// This local preferences shadows the field and reads the "first_pref" file, not
		// "userInfo".
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true);

		// After one second, the network check runs and then either the dialog is shown or the
		// login screen opens, unless the screen is left before (onDestroy).
		mHandler.sendEmptyMessageDelayed(GO_HOME,1000);

	}

	@Override
	protected void onDestroy() {
		// Removing the pending message keeps displayDeal from running after the screen is gone.
		mHandler.removeMessages(GO_HOME);
		super.onDestroy();
	}

	private void goHome(){

		Intent intent = new Intent(this,Login_Activity.class);
		startActivity(intent);

		// Finishing here means Back from the login screen does not return to this splash.
		finish();

	}

	public void displayDeal(){
		if (!isNetAvailable(getApplicationContext())) {
			final Dialog dialog = new Dialog(WelcompageAty.this,R.style.MyDialog);

			dialog.setContentView(R.layout.public_dialog_one);
			TextView dia_wenzi=(TextView) dialog.findViewById(R.id.myneirong);
			dia_wenzi.setText("您目前没有连接到可用的网络");
			// Not cancelable, so only its two buttons close it.
			dialog.setCancelable(false);
			Button qued=(Button) dialog.findViewById(R.id.dialog_button_cancel);

			qued.setText("设置网络");
			Button qux=(Button) dialog.findViewById(R.id.dialog_button_ok);
			qux.setText("退出");
			LinearLayout ke_yincang=(LinearLayout) dialog.findViewById(R.id.ke_yincang);
			ke_yincang.setVisibility(View.VISIBLE);
			qued.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in1;
					// On API 11 and above general settings open, on older versions wireless
					// settings; both use request 1112 so onActivityResult reruns the check.
					if(Build.VERSION.SDK_INT>10){
						//3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
						in1 = new Intent(android.provider.Settings.ACTION_SETTINGS);
						startActivityForResult(in1, 1112);
						dialog.cancel();
					} else {
						in1 = new Intent(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						startActivityForResult(in1, 1112);
						dialog.cancel();
					}
				}
			});
			qux.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Exit closes the splash screen, and the dialog is dismissed with it.
					finish();
					dialog.cancel();
				}
			});

			dialog.show();
		}else {
			goHome();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		switch (requestCode){
			case 1112:
				// Reruns the network check on return from settings whatever resultCode is.
				displayDeal();
				break;
		}
	}
	/**
	 * 判断是否有可用的网络连接
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetAvailable(Context context) {

		/** 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理） */
		boolean net = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {

			/** 获取网络连接管理的对象 */
			NetworkInfo info = connectivity.getActiveNetworkInfo();

			// True only when there is an active network that is both connected and in the
			// CONNECTED state; a null manager or no active network gives false.
			if (info != null && info.isConnected()) {

				if (info.getState() == NetworkInfo.State.CONNECTED) {

					net = true;
				}
			}
		}
		return net;
	}
}
