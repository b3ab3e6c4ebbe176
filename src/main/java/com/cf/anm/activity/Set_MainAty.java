/*
 * Settings screen that routes taps on its rows to the phone, login-password and pay-password
 * screens, a push toggle, cache clearing and logout. State lives in the "userInfo"
 * SharedPreferences: the "pushPd" key sets the push icon in onCreate, and onClick and the
 * cache-clear handler write it back. The phone row has its own listener, which checks whether the
 * stored phone is empty and then either asks the user to bind one or opens Set_MyPhoneAty. Cache
 * clearing empties the image loader caches, the voice tables and files (keeping only the newest
 * voiceMsg row and its file), the image cache folder and the preferences file.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.utils.AppManagerTools;
import com.cf.anm.utils.ToastTools;
import com.cf.anm.utils.VoiceDBTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;

public class Set_MainAty extends BaseAty implements OnClickListener {

	private FrameLayout myPhone;

	private ImageView imgViewMsgpush;
	private FrameLayout paypwd;
	private FrameLayout loginpwd;
	private FrameLayout fl_setup_cache;
	private FrameLayout fl_setup_exit;
	private ImageView imgViewSetupBack;
	/**
	 * Created once in onCreate from sp and reused by every push toggle.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * In-memory copy of "pushPd". The push toggle flips it, and the cache-clear handler writes it
	 * back after wiping the preferences.
	 */
	private boolean pushEnabled;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_main);
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// init must run before the listeners below are attached, because those fields stay null
		// until it runs.
		init();

		fl_setup_cache.setOnClickListener(this);
		imgViewMsgpush.setOnClickListener(this);
		loginpwd.setOnClickListener(this);
		fl_setup_exit.setOnClickListener(this);
		imgViewSetupBack.setOnClickListener(this);
		paypwd.setOnClickListener(this);
		editor = sp.edit();
		// A missing key reads as true, so on a fresh install push shows as on.
		pushEnabled = sp.getBoolean("pushPd", true);
		if (pushEnabled) {

			imgViewMsgpush.setImageResource(R.drawable.notice_open);
		} else {
			imgViewMsgpush.setImageResource(R.drawable.notice_close);
		}

		myPhone = (FrameLayout) findViewById(R.id.myphone);
		myPhone.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// An empty phone string is treated as no bound phone, and a dialog is shown
				// instead of the phone screen.
				if(sysApplication.getUserinfo().getPhone().equals("")){
					final Dialog dialog = new Dialog(Set_MainAty.this, R.style.MyDialog);
					dialog.setContentView(R.layout.dialog_two);
					TextView text = (TextView) dialog
							.findViewById(R.id.myneirong1);
					text.setText("系统检测到您没有绑定手机号，请点击确定按钮进入绑定");
					dialog.setCancelable(true);
					Button qued =  (Button) dialog
							.findViewById(R.id.dialog_button_cance);
					qued.setText("确定");
					qued.setOnClickListener(new OnClickListener() {

						public void onClick(View arg0) {
							Intent intent = new Intent(Set_MainAty.this,
									Public_PhoneCheckAty.class);
							// Set_MyPhoneAty also opens Public_PhoneCheckAty with type "1" after a
							// successful check, so both paths reach the same mode of that screen.
							intent.putExtra("type", "1");
							startActivity(intent);
							dialog.dismiss();
						}
					});
					dialog.show();
				}else{
					Intent starIntent = new Intent(Set_MainAty.this, Set_MyPhoneAty.class);
					startActivity(starIntent);
				}

			}
		});
	}

	/**
	 * Binds the six views that share this class's onClick; myPhone is bound separately in onCreate
	 * with its own listener.
	 */
	public void init() {
		imgViewMsgpush = (ImageView) findViewById(R.id.setup_xiaoxits);
		paypwd = (FrameLayout) findViewById(R.id.fl_setup_paypwd);
		loginpwd = (FrameLayout) findViewById(R.id.fl_setup_loginpwd);
		fl_setup_exit = (FrameLayout) findViewById(R.id.fl_setup_exit);
		imgViewSetupBack = (ImageView) findViewById(R.id.iv_setup_back);
		fl_setup_cache = (FrameLayout) findViewById(R.id.fl_setup_cache);
	}

	/**
	 * Dispatches on the view id; ids not listed fall to default and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setup_back:

			finish();
			break;
		case R.id.fl_setup_loginpwd:
			Intent intent = new Intent(Set_MainAty.this, Set_LoginPwdAty.class);
			startActivity(intent);
			break;
		case R.id.fl_setup_paypwd:
			Intent intent2 = new Intent(Set_MainAty.this, Set_PayPwdAty.class);
			startActivity(intent2);
			break;
		case R.id.setup_xiaoxits:
			// Example: with push on, the icon becomes notice_close, the device is unregistered and
			// false is stored below; a second tap reverses each step.
			if (pushEnabled) {
				imgViewMsgpush.setImageResource(R.drawable.notice_close);
				pushEnabled = false;
				XGPushManager.unregisterPush(this);
			} else {
				imgViewMsgpush.setImageResource(R.drawable.notice_open);
				pushEnabled = true;
				XGPushManager.registerPush(this);

			}
			editor.putBoolean("pushPd", pushEnabled);
			// commit writes synchronously, so onCreate reads the new value on the next visit.
			editor.commit();
			break;
		case R.id.fl_setup_cache:
			final Dialog cacheDialog = new Dialog(Set_MainAty.this, R.style.MyDialog);
			cacheDialog.setContentView(R.layout.public_dialog_one);
			TextView cacheText = (TextView) cacheDialog
					.findViewById(R.id.myneirong);
			cacheText.setText("您确定要清除缓存么?\n(这将清理您的语音、图片等数据)");
			Button cacheQued = (Button) cacheDialog
					.findViewById(R.id.dialog_button_cancel);
			// The confirm action is wired to the view with id dialog_button_cancel, and
			// dialog_button_ok acts as cancel.
			cacheQued.setText("确定");
			Button cacheQux = (Button) cacheDialog
					.findViewById(R.id.dialog_button_ok);
			cacheQux.setText("取消");

			cacheQued.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiskCache();

					VoiceDBTools db = new VoiceDBTools(Set_MainAty.this, 3);
					db.deleteSql("delete from voiceCharactersMsg");
					db.deleteSql("delete from voicePushMsg");
					String sql = "select * from voiceMsg";
					Cursor cursor_voice = null;
					cursor_voice = db.query(sql, null);
					String name = null;
					// Keeps only the last row returned and deletes every other row by _id. Its
					// name is kept so its file survives below. On an empty table, moveToLast is
					// false, no row is deleted and name stays null.
					if(cursor_voice.moveToLast()){
						try {
						String id = cursor_voice.getString(cursor_voice
								.getColumnIndex("_id"));
						name = cursor_voice.getString(cursor_voice
								.getColumnIndex("voiceMsg_name"));		
						db.execSQL("delete from voiceMsg where _id!=?", new Object[] { id });						
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					cursor_voice.close();

					File mVOiceFileNew = new File("/mnt/sdcard/voice_audios");
					if (mVOiceFileNew != null
							&& mVOiceFileNew.exists()
							&& mVOiceFileNew.isDirectory()) {
						for (File item : mVOiceFileNew.listFiles()) {
							
							// With name still null, equals is false for every file, so the whole
							// folder is emptied; otherwise only the file matching the kept row's
							// name remains.
							if(!item.getName().equals(name)){
								item.delete();
							}
						}
					}

					File mImageFile = new File(Environment
							.getExternalStorageDirectory() + "/anmImge/cache/");
					if (mImageFile != null && mImageFile.exists()
							&& mImageFile.isDirectory()) {
						for (File item : mImageFile.listFiles()) {
							// Only direct entries are removed; File.delete returns false for a
							// subfolder that is not empty.
							item.delete();
						}
					}

					// Clears the whole "userInfo" file, including "PASSWORD", and writes "pushPd"
					// back so the push state shown on the next visit stays in step.
					SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
					Editor edit = sp.edit();
					edit.clear();
					edit.putBoolean("pushPd", pushEnabled);
					edit.commit();

					cacheDialog.dismiss();
					ToastTools.show(getApplicationContext(), "清理成功");

				}
			});
			cacheQux.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {

					cacheDialog.dismiss();
				}
			});

			cacheDialog.show();
			break;
		case R.id.fl_setup_exit:

			final Dialog dialog = new Dialog(Set_MainAty.this, R.style.MyDialog);
			dialog.setContentView(R.layout.public_dialog_one);

			TextView text = (TextView) dialog
					.findViewById(R.id.myneirong);
			text.setText("确认后将退出登录，是否确认?");
			// Back and outside taps do nothing, so one of the two buttons must be chosen.
			dialog.setCancelable(false);
			Button qued =  (Button) dialog
					.findViewById(R.id.dialog_button_cancel);
			Button qux =  (Button) dialog
					.findViewById(R.id.dialog_button_ok);
			qued.setText("确定");
			qux.setText("取消");
			qued.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Set_MainAty.this.finish();
					Editor edit = sp.edit();
					// Blanks only "PASSWORD"; the other userInfo keys, including "pushPd", are
					// left as they are.
					edit.putString("PASSWORD", "");
					edit.commit();
					Intent intent = new Intent(Set_MainAty.this,
							Login_Activity.class);
					intent.putExtra("setup", "yes");

					startActivity(intent);

					// Runs after the login screen has been requested, so the tracked activities
					// are finished with the new launch already queued.
					AppManagerTools.getAppManager().finishAllActivity();
					dialog.dismiss();

				}
			});
			qux.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {

					dialog.dismiss();

					
				}
			});
			dialog.show();

			
			
			break;
		default:
			break;
		}
	}
}
