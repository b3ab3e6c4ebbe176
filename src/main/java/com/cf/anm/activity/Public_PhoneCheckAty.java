/*
 * Binds a phone number to the signed-in user in two server round trips. A tap on the send-code
 * area validates the number, disables the area and posts brand "0" to the bind URL. A "1000" reply
 * starts a countdown whose timer thread sends handler message 1 once a second to relabel the area;
 * stopTimer re-enables the area when the count runs out. The confirm button posts the typed code
 * with brand "1" and blocks itself for 3 seconds through handler message 0. A keyBrand of "2"
 * saves the phone on the shared user info, calls loadPageData and finishes the screen.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 個人信息──手機號碼綁定
 */
public class Public_PhoneCheckAty extends BaseAty implements View.OnClickListener {

	private TextView txtTitle, txtYanzhengma, txtError;
	private ImageView imgViewBack;
	private EditText editTxtPhone, editTxtCode;
	private Button btnPhone;
	private LinearLayout layout;

	/**
	 * Both fields are replaced on every request, so they only ever hold the request built most
	 * recently.
	 */
	private JSONObject paramsJson;
	private AsyncRequestServiceBank asyncRequestServiceBank;

	private Bundle bundle;
	private Intent intent;

	/**
	 * Created by startTimer and nulled by stopTimer, so a non-null pair means a countdown is
	 * running.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Delay and period are in milliseconds, as Timer.schedule takes them: the first tick comes
	 * after one second, then one tick each second.
	 */
	private static int delay = 1000;
	private static int period = 1000;
	/**
	 * Remaining seconds, decremented on the timer thread, read by updateTextView and reset to 120
	 * by stopTimer.
	 */
	private static int count = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_phonecheck);
		bundle = this.getIntent().getExtras();
		init();
	}

	public void init() {
		// Kept so loadPageData can read the "type" extra of the intent that opened this screen.
		intent = getIntent();
		imgViewBack = (ImageView) findViewById(R.id.back);
		txtTitle = (TextView) findViewById(R.id.title);
		txtError = (TextView) findViewById(R.id.text_error);
		editTxtPhone = (EditText) findViewById(R.id.et_num);//手机号
		editTxtCode = (EditText) findViewById(R.id.et_text_yz);//验证码
		layout = (LinearLayout) findViewById(R.id.phone_yanzhengma);//获取验证码按钮
		txtYanzhengma = (TextView) findViewById(R.id.btn_yanzhengma);
		btnPhone = (Button) findViewById(R.id.phone_btnn);
		//添加监听
		layout.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
		imgViewBack.setOnClickListener(this);

		// Both fields share one watcher, so typing in either field hides the error line.
		editTxtPhone.addTextChangedListener(textWatcher);
		editTxtCode.addTextChangedListener(textWatcher);

		txtTitle.setText("手机绑定");
		txtError.setVisibility(View.GONE);
		//颜色变化
		btnPhone.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnPhone.setBackgroundResource(R.color.orange_01);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					btnPhone.setBackgroundResource(R.color.yello_001);
				}
				return false;
			}
		});

	}

	private TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			txtError.setVisibility(View.GONE);
		}
	};

	// 验证电话号
	public boolean yanzheng() {
		boolean check = false;
		if (editTxtPhone.getText().length() != 11) {
			txtError.setVisibility(View.VISIBLE);
			txtError.setText("手机号格式不对,请重新输入!!!");
		} else {
			// 判断是不是以1开头
			if (editTxtPhone.getText().toString().substring(0, 1).equals("1") == false) {
				txtError.setVisibility(View.VISIBLE);
				txtError.setText("手机号格式不对,请重新输入!!!");
			} else {
				check = true;
			}
		}
		return check;
	}

	// 点击处理
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.phone_yanzhengma:
			// The empty case is checked first so it gets its own prompt instead of the format
			// message.
			if (editTxtPhone.getText().toString().trim().equals("")) {
				txtError.setVisibility(View.VISIBLE);
				txtError.setText("请输入手机号!!!");
			} else {
				yanzheng();
				boolean flag = yanzheng();
				if (flag == true) {
					// 设置不可点击
					txtYanzhengma.setBackgroundResource(R.color.gray);
					// The area stays disabled until the reply arrives or, on success, until the
					// countdown ends.
					layout.setEnabled(false);
					// 调取获取手机验证码
					loadPage();
				}
			}
			break;
		case R.id.phone_btnn:
			//这是验证短信验证码
			if (editTxtCode.getText().toString().trim().equals("")) {
				txtError.setVisibility(View.VISIBLE);
				txtError.setText("请输入验证码!!!");
			} else {
				loadPagePhone();
			}
			break;
		}
	}

	//这是获取手机验证码
	public void loadPage() {
		paramsJson = new JSONObject();
		//传参 [brand]
		try {
			paramsJson.put("brand", "0");
			// sysApplication comes from BaseAty; the user id is read from its current user info.
			paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
			paramsJson.put("phone", editTxtPhone.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_BIND_PHONE_SERCER());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean rbsultMsg) {
				if (rbsultMsg.getResult()) {
					// On success with a code other than "1000" no countdown starts and the
					// send-code area is enabled again.
					if (rbsultMsg.getResultCode().equals("1000")) {
						// 返回JSON类型
						com.alibaba.fastjson.JSONObject returnJson = (com.alibaba.fastjson.JSONObject) rbsultMsg.getResultInfo();
						//设置可以再点
						btnPhone.setBackgroundResource(R.color.yello_001);
						btnPhone.setEnabled(true);
						// startTimer first calls stopTimer, which re-enables the area, and then
						// disables it again for the countdown.
						startTimer();
					} else {
						txtYanzhengma.setBackgroundResource(R.color.yello_001);
						layout.setEnabled(true);
					}
				} else {
					// 设置可以点击
					txtYanzhengma.setBackgroundResource(R.color.yello_001);
					layout.setEnabled(true);
					// 当result为false时
					txtError.setVisibility(View.VISIBLE);
					txtError.setText("发送失败!!!");
				}
			}
		});
		// The thread pool executor lets this request run alongside other AsyncTasks instead of
		// waiting in the serial queue.
		asyncRequestServiceBank.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postJson);
	}

	//这是短信验证
	public void loadPagePhone() {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("brand", "1");
			paramsJson.put("key", editTxtCode.getText().toString().trim());
			paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
			paramsJson.put("phone", editTxtPhone.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The button is re-enabled 3 seconds later by handler message 0 whatever the reply is. The
		// one-shot Timer cancels itself after that run.
		btnPhone.setEnabled(false);
		//用来控制多久后设为可点击
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			public void run() {
				handler.sendEmptyMessage(0);
				timer.cancel();
			}
		}, 3000);

		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_BIND_PHONE_SERCER());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// A false result or a code other than "1000" leaves the screen unchanged, with no
				// message.
				if (resultMsg.getResult()) {
					if (resultMsg.getResultCode().equals("1000")) {
						// 返回JSON类型
						JSONObject returnJson = (JSONObject) resultMsg.getResultInfo();
						// Each keyBrand value from "0" to "4" picks one outcome; any other value
						// shows nothing.
						String result = returnJson.getString("keyBrand");
						if (result.equals("0")) {
							txtError.setVisibility(View.VISIBLE);
							txtError.setText("验证失败!!!");
						} else if (result.equals("1")) {
							txtError.setVisibility(View.VISIBLE);
							txtError.setText("验证码未发送!!!");

						} else if (result.equals("2")) {
							ToastTools.show(getBaseContext(), "绑定成功");
							//处理自己的数据
							sysApplication.getUserinfo().setPhone(editTxtPhone.getText().toString().trim());
							loadPageData();
							finish();

						}
						if (result.equals("3")) {
							txtError.setVisibility(View.VISIBLE);
							txtError.setText("绑定失败,请检查验证码!!!");
						} else if (result.equals("4")) {
							txtError.setVisibility(View.VISIBLE);
							txtError.setText("验证码已过期!!!");
						}
					}
				}
			}
		});
		asyncRequestServiceBank.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postJson);
	}

	/**
	 * Posts the user id and the bound phone to a second URL. With code "1000", a "type" extra of
	 * "1" toasts and finishes; any other type opens Web_BrowseAty with the returned URL.
	 */
	private void loadPageData() {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
			paramsJson.put("phone", editTxtPhone.getText().toString().trim());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_JIAOCHE());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean rbsultMsg) {

				String tmp = rbsultMsg.getResultCode();
				if ("1000".equals(tmp)) {

					try {
						// If the "type" extra is missing, the call on the null value throws, and
						// the catch below only prints it.
						String type = intent.getStringExtra("type");
						if (type.equals("1")) {
							ToastTools.show(Public_PhoneCheckAty.this, "绑定成功");
							finish();
						} else {
							String type_car = "onecar";
							String url = (String) rbsultMsg.getResultInfo().toString();
							Intent intent = new Intent(Public_PhoneCheckAty.this, Web_BrowseAty.class);
							Bundle bundle = new Bundle();
							bundle.putString("url", url);
							// The URL goes out twice, as "oncar_url" and, through the bundle
							// merged at putExtras, as "url"; "type" is set to "onecar".
							intent.putExtra("oncar_url", url);
							intent.putExtra("type", type_car);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastTools.show(Public_PhoneCheckAty.this, "加载功能不成功");
				}
			}
		});

		asyncRequestServiceBank.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postJson);
	}

	// 0: 设置可以点击, 1: 刷新倒计时
	private Handler handler = new Handler() {
		// Created on the main thread, so these calls run on the UI thread; this lets the timer
		// threads change views only through messages.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				btnPhone.setEnabled(true);
				break;
			case 1:
				updateTextView();
				break;
			}
		}
	};

	// 开始倒计时
	private void startTimer() {
		stopTimer();
		// 设置不可点击
		txtYanzhengma.setBackgroundResource(R.color.gray);
		layout.setEnabled(false);
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = Message.obtain(handler, 1);
					handler.sendMessage(message);
					// Each tick posts the message and then decrements, so about 120 ticks pass
					// before updateTextView sees 0 or less and stops.
					count--;
				}
			};
		}

		if (mTimer != null && mTimerTask != null) {
			// 此处控制每秒执行
			mTimer.schedule(mTimerTask, delay, period);
		}
	}

	// 停止倒计时
	private void stopTimer() {
		// 设置可以点击
		txtYanzhengma.setBackgroundResource(R.color.yello_001);
		layout.setEnabled(true);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		// Drops ticks that are still queued, so a stale tick cannot relabel the area after the
		// reset.
		handler.removeMessages(1);
		// 重设变量
		count = 120;
		txtYanzhengma.setText("获取验证码");
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		// Also clears a pending message 0 from the 3-second timer in loadPagePhone, so it is not
		// handled after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void updateTextView() {
		// At 0 or below the countdown ends and stopTimer re-enables the send-code button; for 9
		// the label reads "09后获取验证码" and for 15 it reads "15s后获取验证码".
		if (count <= 0) {
			stopTimer();
		} else if (count < 10) {
			txtYanzhengma.setText("0" + String.valueOf(count) + "后获取验证码");
		} else {
			txtYanzhengma.setText(String.valueOf(count) + "s后获取验证码");
		}
	}

}
