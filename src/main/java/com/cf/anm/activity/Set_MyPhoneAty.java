/*
 * Shows the user's stored phone and opens a dialog to verify it with a code. Both requests go to
 * the same URL through AsyncRequestServiceBank: brand "0" asks for a code, and brand "1" submits
 * the typed key. After a code request succeeds, a Timer posts a message each second to the
 * main-thread handler, which lowers count and relabels the send area until it reaches zero and
 * stopTimer restores it. A verify reply with keyBrand "2" closes the dialog and this screen and
 * opens Public_PhoneCheckAty; the other known keyBrand values show an error line.
 */
package com.cf.anm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.async.AsyncRequestServiceBank.AsyncRequestCallBack;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;

import java.util.Timer;
import java.util.TimerTask;

public class Set_MyPhoneAty extends BaseAty {
	AsyncRequestServiceShop asyncRequestService;
	private JSONObject paramsJson;
	private Button btnPhone;
	/**
	 * These fields point at views of the latest dialog, and showDialog replaces them each time it
	 * runs.
	 */
	private TextView txtOkSubmit;
	private LinearLayout cancel;
	private EditText editTxtCode;
	private AlertDialog dialog;
	private TextView txtTitle;
	private TextView txtYanzhengma;
	private LinearLayout laylot;
	/**
	 * Seconds left before another code can be requested; stopTimer puts it back to 120.
	 */
	private static int count = 120;
	/**
	 * Milliseconds: the first tick comes one second after scheduling, and each later tick one
	 * second apart.
	 */
	private static int delay = 1000;
	private static int period = 1000;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private Handler handler;
	private TextView txtError;
	private TextView txtMyPhone;
	private ImageView imgViewBack;
	private AsyncRequestServiceBank asyncRequestServiceBank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_myphone_item);

		// Made in onCreate on the main thread, so handleMessage can touch views; what 1 is the
		// countdown tick.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Lowered before the redraw, so the first tick after 120 shows 119.
					count--;
					updateTextView();
					break;
				default:
					break;
				}
			}

		};

		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText("手机号码");

		btnPhone = (Button) findViewById(R.id.phoneGh);
		txtMyPhone = (TextView) findViewById(R.id.my_phoneh);
		txtMyPhone.setText(sysApplication.getUserinfo().getPhone());

		imgViewBack = (ImageView) findViewById(R.id.back);

		imgViewBack.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();

			}
		});

		btnPhone.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				showDialog();

			}
		});

	}

	/**
	 * Requests a code for the stored phone. The send area is already disabled by its click
	 * handler, and each failure path here re-enables it.
	 */
	public void processPage() {
		paramsJson = new JSONObject();

		try {
			paramsJson.put("brand", "0");
			paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
			paramsJson.put("phone", sysApplication.getUserinfo().getPhone());

		} catch (Exception e) {
			e.printStackTrace();
		}

		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_BIND_PHONE_SERCER());
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestCallBack() {

					public void AsyncRequestStart() {

					}

					public void AsyncRequestEnd(ResultMsgBean resultMsg) {

						if (resultMsg.getResult()) {
							// Only result code "1000" starts the countdown; a successful call with
							// any other code enables the send area again.
							if (resultMsg.getResultCode().equals("1000")) {
								JSONObject resultInfo = (JSONObject) resultMsg
										.getResultInfo();
								startTimer();
							} else {
								txtYanzhengma
										.setBackgroundResource(R.color.yello_001);
								laylot.setEnabled(true);
							}
						} else {
							// A failed request also shows an error line, unlike a successful call
							// with an unexpected code.
							txtYanzhengma
									.setBackgroundResource(R.color.yello_001);
							laylot.setEnabled(true);
							txtError.setVisibility(View.VISIBLE);
							txtError.setText("发送失败!!!");
						}
					}
				});
		asyncRequestServiceBank
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postJson);

	}

	/**
	 * Each call inflates a fresh view and rebinds the view fields. The dialog cannot be cancelled
	 * by back or an outside tap, so only the cancel view closes it.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(
				R.layout.set_myphone, null);
		builder.setView(view);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		txtOkSubmit = (TextView) view.findViewById(R.id.check_ok);
		editTxtCode = (EditText) view.findViewById(R.id.et_text_yz);
		txtError = (TextView) view.findViewById(R.id.text_error);
		txtYanzhengma = (TextView) view.findViewById(R.id.btn_yanzhengma);
		laylot = (LinearLayout) view.findViewById(R.id.phone_yanzhengma);
		laylot.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				txtYanzhengma.setBackgroundResource(R.color.gray);
				// Disabled before the request so repeated taps cannot send several codes while one
				// is in flight.
				laylot.setEnabled(false);
				processPage();

			}
		});
		txtOkSubmit.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// A blank or whitespace-only code shows an error and sends nothing.
				if (editTxtCode.getText().toString().trim().equals("")) {
					txtError.setVisibility(View.VISIBLE);
					txtError.setText("请输入验证码!!!");
				} else {
					loadPagePhone();
				}

			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		builder.setCancelable(false);
		dialog = builder.create();
		// Sets the same view again with zero spacing, so the content sits flush with the dialog
		// edges.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

	}

	private void startTimer() {
		// Stops any running countdown first, which resets count to 120. A cancelled Timer cannot
		// be rescheduled and a TimerTask cannot be reused, so both are rebuilt. stopTimer
		// re-enables the send area, which is why the next two lines disable it again.
		this.stopTimer();
		txtYanzhengma.setBackgroundResource(R.color.gray);
		laylot.setEnabled(false);
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				public void run() {
					// Runs on the timer thread; the count change and UI change are posted to the
					// handler.
					Message message = Message.obtain(handler, 1);
					handler.sendMessage(message);
				}
			};
		}
		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, delay, period);
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer and drops queued ticks so no message reaches the handler after
		// destroy.
		stopTimer();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Cancels and nulls both timer objects so startTimer creates new ones, then restores count,
	 * the label, the colour and the click state.
	 */
	private void stopTimer() {
		txtYanzhengma.setBackgroundResource(R.color.yello_001);
		laylot.setEnabled(true);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		count = 120;

		txtYanzhengma.setText("获取验证码");
	}

	private void updateTextView() {
		// Example: count 0 stops the countdown, 9 shows "09" before the text, and 45 shows "45s"
		// before the text.
		if (count == 0) {
			stopTimer();
		} else if (count < 10) {
			txtYanzhengma.setText("0" + String.valueOf((count)) + "后重获验证码");
		} else {
			txtYanzhengma.setText(String.valueOf((count)) + "s后重获验证码");
		}

	}

	/**
	 * Submits the typed code with brand "1" along with the user id and stored phone. Only a reply
	 * with result true and code "1000" is read further.
	 */
	public void loadPagePhone() {
		paramsJson = new JSONObject();

		try {
			paramsJson.put("brand", "1");
			paramsJson.put("key", editTxtCode.getText().toString().trim());
			paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
			paramsJson.put("phone", sysApplication.getUserinfo().getPhone());
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				timer.cancel();
			}
		}, 3000);
		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_BIND_PHONE_SERCER());
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestCallBack() {

					public void AsyncRequestStart() {

					}

					public void AsyncRequestEnd(ResultMsgBean resultMsg) {

						if (resultMsg.getResult()) {
							if (resultMsg.getResultCode().equals("1000")) {
								JSONObject resultInfo = (JSONObject) resultMsg
										.getResultInfo();

								// Known keyBrand values are "0" (verification failed), "1" (code
								// not sent), "2" (success), "3" (binding failed) and "4" (code
								// expired). Any other value, a code other than "1000", or a failed
								// result shows nothing.
								String result = resultInfo.getString("keyBrand");
								if (result.equals("0")) {
									txtError.setVisibility(View.VISIBLE);
									txtError.setText("验证失败!!!");
								} else if (result.equals("1")) {
									txtError.setVisibility(View.VISIBLE);
									txtError.setText("验证码未发送!!!");
								} else if (result.equals("2")) {

									// The dialog is dismissed before finish, so it is not left
									// attached to a finishing activity.
									dialog.dismiss();
									finish();
									Intent inten = new Intent(
											Set_MyPhoneAty.this,
											Public_PhoneCheckAty.class);
									inten.putExtra("type", "1");
									startActivity(inten);

									}
									if (result.equals("3")) {
										txtError.setVisibility(View.VISIBLE);
										txtError.setText("绑定失败!!!");
									} else if (result.equals("4")) {
										txtError.setVisibility(View.VISIBLE);
										txtError.setText("验证码已过期!!!");
									}
								}
							}

					}
				});
		asyncRequestServiceBank
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postJson);

	}
}
