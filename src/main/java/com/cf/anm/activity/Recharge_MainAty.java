/*
 * Recharge screen: on creation it loads the account balance into txtYctext. Once the agreement box
 * is ticked, it posts the entered amount and opens Web_BrowseAty with the URL the server returns.
 * After each submit, the confirm button is disabled and re-enabled 3 seconds later through handler
 * message 0.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.PayActivity;
import com.cf.anm.common.SysApplication;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 充值
 */

public class Recharge_MainAty extends PayActivity {

	private EditText editTxtPayAmount;
	private ImageView imgViewBack;
	private RadioButton rdoBtnYc;
	private Button btnConfirmPay;
	private LinearLayout ycRadiolayout;
	private TextView txtYctext;

	/**
	 * True until the agreement row is tapped; the row toggles it, and the confirm click returns
	 * early while it is true.
	 */
	private boolean unchecked = true;
	private ImageButton imgBtnCheck;
	private LinearLayout recharge_check;//协议onclick

	/**
	 * Sent as "accountType" by setRecharge; the only value the radio row assigns is "1", the same
	 * as the initial value.
	 */
	private String accountType = "1";// 帐户类型
	/**
	 * Shared by setRecharge and setBalance, and replaced by whichever one runs last.
	 */
	AsyncRequestServiceBank asyncRequestServiceBank;
	Dialog proDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_recharge);
		
		// Built once, shown when a recharge request starts and dismissed when it ends; setBalance
		// never shows it.
		proDialog= DialogTwoTools.createLoadingDialog(this,"请稍后....");
		
		initView();
		setaction();
		setBalance();
		imgViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initView() {
		imgViewBack = (ImageView) findViewById(R.id.back);
		rdoBtnYc = (RadioButton) findViewById(R.id.ycRadio);
		ycRadiolayout = (LinearLayout) findViewById(R.id.ycRadiolayout);
		txtYctext = (TextView) findViewById(R.id.yctext);
		btnConfirmPay = (Button) findViewById(R.id.confirmPay);
		editTxtPayAmount = (EditText) findViewById(R.id.payAmount);
		imgBtnCheck = (ImageButton) findViewById(R.id.iv_check);
		recharge_check = (LinearLayout) findViewById(R.id.recharge_check);
	}
	
	private void setaction() {
		// 框架radio框点击事件
		ycRadiolayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rdoBtnYc.setChecked(true);
				rdoBtnYc.setBackgroundResource(R.drawable.selected_circle_yes);
				accountType = "1";
			}
		});

		// 确认支付
		btnConfirmPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This flag check blocks submission even if the button still receives clicks.
				if (unchecked) {
					return;
				}
				// The text is only checked for emptiness. It is sent as the raw trimmed string, so
				// the format is not checked here.
				String money = editTxtPayAmount.getText().toString().trim();
				if (money == null || money.equals("")) {
					ToastTools.show(getBaseContext(), "请填写金额");
					return;
				} else {
					setRecharge(money);
				}
				
			}
		});

		// 协议勾选点击
		recharge_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each tap flips between ticked and unticked, switching the button's clickability
				// and its background together.
				if (unchecked) {
					imgBtnCheck.setBackgroundResource(R.drawable.selected_square_yes);
					btnConfirmPay.setClickable(true);
					btnConfirmPay.setFocusable(true);
					btnConfirmPay.setBackgroundResource(R.drawable.btn_warning);
					unchecked = false;

				} else {
					imgBtnCheck.setBackgroundResource(R.drawable.selected_square_no);
					btnConfirmPay.setClickable(false);
					btnConfirmPay.setFocusable(false);
					btnConfirmPay.setBackgroundResource(R.color.gray);
					unchecked = true;
				}
			}
		});
	}
	
	// 充值
	public void setRecharge(String money) {
		JSONObject paramsJson = new JSONObject();

		// 设置不能点击
		btnConfirmPay.setEnabled(false);
		// 用来控制多久后设为可点击
		final Timer timer = new Timer();
		// The one-shot timer posts message 0 after 3000 ms whatever the reply is, then cancels
		// itself.
		timer.schedule(new TimerTask() {

			public void run() {
				handler.sendEmptyMessage(0);
				timer.cancel();
			}
		}, 3000);

		try {
			paramsJson.put("userId", ((SysApplication) getApplication()).GetUserID()
					.trim());
			paramsJson.put("income", money);
			paramsJson.put("accountType", accountType);
			// Fixed codes sent as strings with every recharge.
			paramsJson.put("operationType", "1");
			paramsJson.put("dealType", "3");

		} catch (Exception e) {
			e.printStackTrace();
		}
		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_RECHARGE_SERVER());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			
			@Override
			public void AsyncRequestStart() {
				proDialog.show();
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean rbsultMsg) {

				proDialog.dismiss();
				if (rbsultMsg.getResult()) {
					// Only a String result opens the browser; a JSON or other result shows the
					// type-error toast.
					if (rbsultMsg.getResultInfo() instanceof String) {
						// 成功
						Intent intent = new Intent(Recharge_MainAty.this, Web_BrowseAty.class);
						Bundle bundle = new Bundle();
						String strUrl = rbsultMsg.getResultInfo().toString();
						bundle.putString("url", strUrl);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						// 失败
						ToastTools.show(getBaseContext(), "返回类型错误");
						return;

					}
				} else {
					// On failure, the server's reason text is shown as the toast.
					ToastTools.show(getApplication(),
							rbsultMsg.getReason());
					return;
				}
			}
		});
		// Plain execute uses AsyncTask's default executor, unlike executeOnExecutor with
		// THREAD_POOL_EXECUTOR.
		asyncRequestServiceBank.execute(postJson);
	}

	@Override
	public void setBalance() {
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("siteId",((SysApplication) getApplication()).getUserinfo()
					.getSiteId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_GETBALANCE());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean rbsultMsg) {

				if (rbsultMsg.getResult()) {

					// 返回结果[String,JSON]
					if (rbsultMsg.getResultInfo() instanceof String) {

						ToastTools.show(getApplication(), ""
								+ rbsultMsg.getResultInfo());

					} else if ((rbsultMsg.getResultInfo() instanceof JSONObject)) {
						String tmp = rbsultMsg.getResultCode();
						if ("1000".equals(tmp)) {

							JSONObject jsonObject = (JSONObject) rbsultMsg
									.getResultInfo();
							txtYctext.setText(jsonObject.getString("yckMoney")
									+ "元");

						} else {
							
							ToastTools.show(getBaseContext(),"查询余额失败");
						}

					} else {
						ToastTools.show(getBaseContext(),"返回类型错误");
					}

				} else {

					ToastTools.show(getApplication(),
							rbsultMsg.getReason());

				}

			}

		});
		asyncRequestServiceBank.execute(postJson);
	}

	/**
	 * Handles only message 0, which re-enables confirm; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				btnConfirmPay.setEnabled(true);
				break;
			}
		}
	};

  

}
