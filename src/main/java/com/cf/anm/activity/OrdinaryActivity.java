/*
 * Lets the user build a red packet for chosen recipients, check the amount and count, confirm with
 * a pay password, and post it to the server. The recipient picker returns user IDs through
 * onActivityResult, which fills userIds and the comma-joined result. The send button checks the
 * inputs against those IDs and opens an OrdinaryDialog holding the PayPasswordView. Confirming the
 * password shows a loading dialog and calls RequestSendPackage, whose callback stores the reply in
 * sendResult before running the Runnable that reads it. A password-error reply can reopen a fresh
 * dialog for another try.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.dialog.LoadingDialog;
import com.cf.anm.dialog.NotiDialog;
import com.cf.anm.dialog.OrdinaryDialog;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;

import java.text.DecimalFormat;
import java.util.List;

public class OrdinaryActivity extends BaseAty implements View.OnClickListener {
	
	private String total = "34.5";
	/**
	 * Body text of the dialog shown when the server rejects the pay password with code 7008.
	 */
	private String tips = "请点击忘记密码进行找回或重试";
	
	private ImageView favoree,od_colse;
	private TextView tv_hongbao, textView2;
	private EditText editText_redTotalMoney;
	private EditText editText_redTotalNum;
	private EditText et_redState;
	Button btn;
	/**
	 * Recipient IDs from the picker; stays null until a pick returns, and its size caps the packet
	 * count.
	 */
	private List<String> userIds = null;
	// 金额
	double money = 0;
	// 个数
	double num = 0;
	// 平均金额
	double divide = 0;

	/**
	 * Comma-joined form of userIds, built in onActivityResult and sent as the userIds parameter.
	 */
	private StringBuilder result;
	/**
	 * Current password dialog; it is set to null on confirm or cancel and rebuilt for each new
	 * attempt.
	 */
	OrdinaryDialog keyboard;
	protected LoadingDialog loadingDialog;
	/**
	 * Written by the request callback before the follow-up Runnable reads it.
	 */
	private ResultMsgBean sendResult;// 发红包的应答

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_ordinary_item);
		init();
		// Tapping the recipient icon opens the picker, handled in onClick.
		favoree.setOnClickListener(this);
	}

	private void init() {
		favoree = (ImageView) findViewById(R.id.iv_ordinary_favoree);
		od_colse = (ImageView) findViewById(R.id.od_colse);
		od_colse.setOnClickListener(this);
		tv_hongbao = (TextView) findViewById(R.id.et_hongbao);
		btn = (Button) findViewById(R.id.btn_money);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// If parsing fails, money and num keep their previous values; the catch returns
				// only when both fields are non-empty, so blank input falls through to the
				// specific empty-field messages below.
				try {
					money = Double.parseDouble(editText_redTotalMoney.getText()
							.toString());
					num = Double.parseDouble(editText_redTotalNum.getText()
							.toString());
					divide = money / num;
				} catch (Exception e) {
					e.printStackTrace();
					if (!editText_redTotalMoney.getText().toString().equals("")
							&& !editText_redTotalNum.getText().toString().equals("")) {
						ToastTools.show(OrdinaryActivity.this, "请输入正确的金额和红包数！");
						return;
					}
				}
				// The checks run in order and show only the first failure; for example, a count of
				// 2.5 with three recipients passes num >= 1 and the size check against floor 2,
				// then fails the integer check.
				if (tv_hongbao.getText().toString().equals("")) {
					ToastTools.show(OrdinaryActivity.this, "受益人不能为空！");
				} else if (editText_redTotalMoney.getText().toString().equals("")) {
					ToastTools.show(OrdinaryActivity.this, "红包金额不能为空！");
				} else if (editText_redTotalNum.getText().toString().equals("")) {
					ToastTools.show(OrdinaryActivity.this, "红包数不能为空！");
				} else if (num <  1) {
					ToastTools.show(OrdinaryActivity.this, "红包数为0！");
				} else if (userIds.size() < Math.floor(num)) {
					ToastTools.show(OrdinaryActivity.this, "红包数不能大于人数！");
				} else if (num != Math.floor(num)) {
					ToastTools.show(OrdinaryActivity.this, "红包数必须为整数！");
				} else if (divide < 0.01) {
					ToastTools.show(OrdinaryActivity.this, "金额不能少于0.01元!");
				} else {
					keyboard = new OrdinaryDialog(OrdinaryActivity.this,
							getDecorViewDialog());
					keyboard.show();

				}

			}
		});

		// 红包总金额
		editText_redTotalMoney = (EditText) findViewById(R.id.et_redTotalMoney_ord);
		// 红包数
		editText_redTotalNum = (EditText) findViewById(R.id.et_redTotalNum_ord);
		// 红包留言
		et_redState = (EditText) findViewById(R.id.et_redState);
		
		//添加红包设置focus
		favoree.setFocusable(true);
		// Moves focus onto the recipient icon so neither edit text takes it when the screen opens.
		favoree.setFocusableInTouchMode(true);
		favoree.requestFocus();
		favoree.requestFocusFromTouch();

		
		textView2 = (TextView) findViewById(R.id.textView2);
		editText_redTotalMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the amount into textView2 with two decimals, so 12.3 becomes ￥12.30;
				// text that does not parse is copied as typed, and empty text shows ￥0.00. This
				// text is later shown in the pay password view.
				String temp = editText_redTotalMoney.getText().toString();
				if (!temp.equals("")) {
					try {
						double money = Double.parseDouble(temp);
						DecimalFormat df = new DecimalFormat("0.00");
						textView2.setText("￥" + df.format(money));
					} catch (Exception e) {
						e.printStackTrace();
						textView2.setText(temp);
					}

				} else {
					DecimalFormat df = new DecimalFormat("0.00");
					textView2.setText("￥" + df.format(0));
				}
			}
		});

	}

	// 发送红包
	public void RequestSendPackage(final String password, final Runnable answer) {
		// Count and amount are sent as the raw field text; the send button has already parsed and
		// checked them.
		JSONObject params = new JSONObject();
		params.put("userIds", result);
		params.put("userId", sysApplication.GetUserID());
		params.put("redType", "0");
		params.put("redTotalNum", editText_redTotalNum.getText().toString());
		params.put("redTotalMoney", editText_redTotalMoney.getText().toString());
		params.put("userType", "1");
		params.put("password", password); // 支付密码由服务端核对
		// A blank message is replaced by a default greeting.
		if ("".equals(et_redState.getText().toString())) {
			params.put("redState", "恭喜发财，大吉大利");
		} else {
			params.put("redState", et_redState.getText().toString());

		}

		String postUrl = Constants.URL_SEND_RED_PACKAGE();
		AsyncRequestServiceBank asyncRequestServiceBank = new AsyncRequestServiceBank(
				postUrl);
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							Log.i("test",
									resultMsg.getResult() + ","
											+ resultMsg.getResultInfo().toString());
						}
						// sendResult must be assigned before answer runs, since the Runnable reads
						// it to choose between success, an error toast and the password dialog.
						sendResult = resultMsg;
						answer.run();
					}
				});
		// THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
		// in the default serial queue.
		asyncRequestServiceBank.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params.toString());

	}

	protected View getDecorViewDialog() {
		// Builds the pay password view showing the formatted amount; confirm and cancel both
		// dismiss and drop the current dialog.
		return PayPasswordView.getInstance(textView2.getText().toString(),
				"安能红包", this, new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(final String password) {
						keyboard.dismiss();
						keyboard = null;

						initProgressDialog();
						// Overrides the touch-outside flag that initProgressDialog sets to true,
						// so tapping outside can't dismiss the loading dialog while the request is
						// sent.
						OrdinaryActivity.this.loadingDialog
								.setCanceledOnTouchOutside(false);
						RequestSendPackage(password, new Runnable() {
							@Override
							public void run() {
								dismissProgressDialog();
								if (sendResult.getResult()) {
									ToastTools
											.show(getApplicationContext(), "交易成功");
									finish();
								} else if (!"7008".equals(sendResult.getResultCode())) {
									ToastTools.show(getApplicationContext(), sendResult.getReason());
								} else {
									final NotiDialog dialog = new NotiDialog(
											OrdinaryActivity.this, tips);
									dialog.show();
									dialog.setTitleStr("密码错误");
									dialog.setOkButtonText("忘记密码");
									dialog.setCancelButtonText("重试");
									dialog.setPositiveListener(
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													ToastTools.show(
															getApplicationContext(),
															"再好好想想");
												}
											}).setNegativeListener(
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// The retry button builds a new dialog and pay view,
													// because the previous one was dismissed and cleared
													// on confirm.
													keyboard = new OrdinaryDialog(
															OrdinaryActivity.this,
															getDecorViewDialog());
													keyboard.show();

												}
											});
								}
							}
						});

					}

					@Override
					public void onCancelPay() {
						keyboard.dismiss();
						keyboard = null;
						ToastTools.show(getApplicationContext(), "交易已取消");
					}
				}).getView();
	}

	// 进度条
	public void initProgressDialog() {
		// Creates a dialog when none exists. Then, if the activity is not finishing and the
		// current dialog isn't showing, a fresh dialog replaces it and is shown, so each call ends
		// with a visible dialog.
		if (loadingDialog == null) {
			this.loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
			loadingDialog.setText("加载中...");

		}
		if (!OrdinaryActivity.this.isFinishing()
				&& loadingDialog.isShowing() == false) {
			loadingDialog = new LoadingDialog(OrdinaryActivity.this,
					R.style.loading_dialog);
			loadingDialog.setText("加载中...");
			loadingDialog.show();

		}
		loadingDialog.setCanceledOnTouchOutside(true);

	}

	public void dismissProgressDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.od_colse:
			finish();
			break;
		case R.id.iv_ordinary_favoree:
			Intent intent = new Intent();
			intent.setClass(OrdinaryActivity.this,
					RedPackageSelectedAty.class);
			// The same request code is matched in onActivityResult to read the picked recipients.
			startActivityForResult(intent, 19088743);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {

		case 19088743:
			if (intent != null) {
				// If the list is null, the loop throws, and the catch shows the pick-recipients
				// toast instead of updating the label.
				userIds = intent.getExtras().getStringArrayList("result");
			
				result = new StringBuilder();
				// flag skips the comma before the first ID, so [a, b, c] gives a,b,c and the label
				// reads 3人.
				boolean flag = false;
				try {
					for (String f : userIds) {
						if (flag) {
							result.append(",");
						} else {
							flag = true;
						}
						result.append(f);
					}
					tv_hongbao.setText(userIds.size() + "人");
				} catch (Exception e) {
					ToastTools.makeText(OrdinaryActivity.this, "请选择接收红包的人！",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// With no result intent, for example when the picker closes without returning
				// data, the earlier selection is left untouched.
				ToastTools.makeText(OrdinaryActivity.this, "请选择接收红包的人！",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}

	}
}
