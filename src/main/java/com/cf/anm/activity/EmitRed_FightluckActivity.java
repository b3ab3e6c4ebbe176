/*
 * A form for sending a red packet of type 1 to chosen recipients. The recipient icon opens a
 * picker for result, and onActivityResult stores the ids, joins them with commas and shows the
 * count. The money field's watcher mirrors the amount, formatted to two decimals, into textView2.
 * The pay button checks the input and opens a password dialog; on confirm, RequestSendPackage
 * posts the form, stores the reply in sendResult and runs the given Runnable. That Runnable
 * finishes on success, shows the reason on failure, or for code 7008 offers to reopen the password
 * dialog.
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

public class EmitRed_FightluckActivity extends BaseAty implements
		View.OnClickListener {
	private ImageView favoree ;
	private ImageView fk_close;
	private TextView tv_hongbao;
	private EditText editText_redTotalMoney ;
	private EditText editText_redTotalNum;
	private EditText et_redState;
	private Button btn;
	private TextView textView2 ;
	private String total="34.5" ;
	/**
	 * The message body of the wrong-password dialog.
	 */
	private String tips="请点击忘记密码进行找回或重试" ;
	/**
	 * The recipient ids joined with commas; built in onActivityResult and sent as "userIds".
	 */
	private StringBuilder result;
	/**
	 * Stays null until the recipient picker returns a list.
	 */
	private List<String> userIds = null;
	private double money = 0;
	private double num = 0;
	/**
	 * The average amount per packet, money / num, computed when the pay button is pressed.
	 */
	private double divide = 0;
	OrdinaryDialog keyboard;
	protected LoadingDialog loadingDialog;
	/**
	 * Written by the request callback just before the Runnable that reads it runs.
	 */
	private ResultMsgBean sendResult;// 发红包的应答
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_fightluck_item);
		
		init();
		favoree.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		favoree = (ImageView) findViewById(R.id.iv_luck_favoree);
		fk_close  = (ImageView) findViewById(R.id.fk_close);
		tv_hongbao = (TextView) findViewById(R.id.tv_hongbao);
		fk_close.setOnClickListener(this);
		btn = (Button) findViewById(R.id.ft_hb_pay);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 检查是否能发该红包
				try {
					// If parsing fails with both fields filled (for example "abc" and "3"), the
					// press stops here. If either field is empty, the checks below report it
					// instead. On failure money and num keep their previous values.
					money = Double.parseDouble(editText_redTotalMoney
							.getText().toString());
					num = Double.parseDouble(editText_redTotalNum
							.getText().toString());
					divide = money / num;
				} catch (Exception e) {
					e.printStackTrace();
					if (!editText_redTotalMoney.getText().toString().equals("")
							&& !editText_redTotalNum.getText().toString().equals("")) {
						ToastTools.show(EmitRed_FightluckActivity.this, "请输入正确的金额和红包数！");
						return;
					}
				}
				/*
				 * 检测条件*1、输入是否合法 *2、是否选择领取人 *3、选择人数是否大于输入的数目
				 */
				if (tv_hongbao.getText().toString().equals("")) {
					ToastTools.show(EmitRed_FightluckActivity.this, "受益人不能为空！");
				} else if (editText_redTotalMoney.getText().toString()
						.equals("")) {
					ToastTools.show(EmitRed_FightluckActivity.this, "红包金额不能为空！");
				} else if (editText_redTotalNum.getText().toString()
						.equals("")) {
					ToastTools.show(EmitRed_FightluckActivity.this, "红包数不能为空！");
				} else if (num < 1) {
					ToastTools.show(EmitRed_FightluckActivity.this, "红包数为0！");
				} else if (userIds.size() < Math.floor(num)) {
					ToastTools.show(EmitRed_FightluckActivity.this,
							"红包数不能大于人数！");
				} else if (num != Math.floor(num)) {
					ToastTools.show(EmitRed_FightluckActivity.this,
							"红包数必须为整数！");
				} else if (divide < 0.01) {
					ToastTools.show(EmitRed_FightluckActivity.this, "金额不能少于0.01元!");
				} else {// 调用支付控件
					// The password dialog shows the formatted amount currently in textView2.
					keyboard = new OrdinaryDialog(EmitRed_FightluckActivity.this, getDecorViewDialog());
					keyboard.show();
				}
			}

		});
		editText_redTotalMoney = (EditText) findViewById(R.id.et_redTotalMoney);
		editText_redTotalNum = (EditText) findViewById(R.id.et_redTotalNum);
		et_redState = (EditText) findViewById(R.id.et_redState);
		//隐藏软键盘
		favoree.setFocusable(true);
		favoree.setFocusableInTouchMode(true);
		// Taking focus onto the recipient icon keeps the EditTexts from holding focus when the
		// screen opens.
		favoree.requestFocus();
		favoree.requestFocusFromTouch();
		//填写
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
				// For example, "12.5" shows as "￥12.50", unparsable text is shown as typed, and an
				// empty field shows "￥0.00". This also updates money.
				String str = editText_redTotalMoney.getText()
						.toString();
				if (!str.equals("")) {
					try {
						money = Double.parseDouble(str);
						DecimalFormat df = new DecimalFormat("0.00");
						textView2.setText("￥" + df.format(money));
					} catch (Exception e) {
						e.printStackTrace();
						textView2.setText(str);
					}
				} else {
					DecimalFormat df = new DecimalFormat("0.00");
					textView2.setText("￥" + df.format(0));
				}

			}
		});
	}
	
	/**
	 * 调用后台 发送红包
	 */
	public void RequestSendPackage(final String password, final Runnable answer) {
		// 请求参数
		JSONObject params = new JSONObject();
		params.put("userIds", result); // 领取人列表，以逗号隔开
		// 设置userId
		params.put("userId", sysApplication.GetUserID());
		params.put("redType", "1"); // 红包类型
		params.put("redTotalNum", editText_redTotalNum.getText().toString()); // 红包数
		params.put("redTotalMoney", editText_redTotalMoney.getText().toString()); // 金额
		params.put("userType", "1"); // 用户类别
		params.put("password", password); // 支付密码由服务端核对
		// An empty note is replaced by a default greeting.
		if ("".equals(et_redState.getText().toString())) {
			params.put("redState", "恭喜发财，大吉大利"); // 红包备注
		} else {
			params.put("redState", et_redState.getText().toString()); // 红包备注
		}
		// 域名
		String postUrl = Constants.URL_SEND_RED_PACKAGE();
		AsyncRequestServiceBank asyncRequestServiceBank = new AsyncRequestServiceBank(
				postUrl);
		// 返回参数
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						// 空
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						// Success is only logged here; sendResult is stored and answer runs for
						// both outcomes.
						if ((resultMsg.getResult())) {
							Log.i("test", resultMsg.getResult()+",数据:"
									+ resultMsg.getResultInfo().toString());
						}
						sendResult = resultMsg;
						answer.run();
					}
				});

		// Runs on the AsyncTask thread pool, so it is not queued behind other serial tasks.
		asyncRequestServiceBank.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params.toString());
	}
	
	/**
	 * 支付密码输入界面
	 */
	
	 protected View getDecorViewDialog(){
		 // Builds a new password view on each call, so each retry gets a fresh dialog.
		 return PayPasswordView.getInstance(
					textView2.getText().toString(), "普通用户",
					EmitRed_FightluckActivity.this, new PayPasswordView.OnPayListener() {
						@Override
						public void onSurePay(final String password) {
							// The password dialog is closed and released before the request. The
							// loading dialog is then made non-dismissable by an outside touch,
							// overriding the true set inside initProgressDialog.
							keyboard.dismiss();
							keyboard = null;
							initProgressDialog();
							loadingDialog.setCanceledOnTouchOutside(false);
							RequestSendPackage(password, new Runnable() {
								@Override
								public void run() {
									// 取消转圈圈
									dismissProgressDialog();
									// There are three outcomes: success finishes the screen, code
									// 7008 opens the wrong-password dialog, and any other failure
									// shows the server's reason.
									if (sendResult.getResult()) {
										ToastTools.show(
												getApplicationContext(), "交易成功");
										finish();
									} else if (!"7008".equals(sendResult.getResultCode())) {
										ToastTools.show(getApplicationContext(), sendResult.getReason());
									} else {
										final NotiDialog dialog = new NotiDialog(
												EmitRed_FightluckActivity.this, tips);
										dialog.show();
										dialog.setTitleStr("密码错误");
										dialog.setOkButtonText("忘记密码");
										dialog.setCancelButtonText("重试");

										// 忘记密码
										dialog.setPositiveListener(new View.OnClickListener() {
											@Override
											public void onClick(
													View v) {
												ToastTools.show(
														getApplicationContext(), "再好好想想");
											}
										})
										// 重试
												.setNegativeListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// Retry opens a new password dialog, which runs the
														// whole send flow again.
														keyboard = new OrdinaryDialog(
																EmitRed_FightluckActivity.this,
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
							// Cancelling closes the dialog and sends nothing.
							keyboard.dismiss();
							keyboard = null;
							ToastTools.show(getApplicationContext(),
									"交易已取消");
						}
					}).getView();
	 }
	
	/**
	 * 加载进度条
	 */
	// 通过弹出小圆圈来提示正在加载数据
	public void initProgressDialog() {
		// Creates the dialog when it is missing. Then, if the screen is alive and no dialog is
		// showing, it replaces the dialog with a fresh one and shows it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(EmitRed_FightluckActivity.this, R.style.loading_dialog);
			loadingDialog.setText("加载中...");
		}
		if (!isFinishing()) {
			if (!loadingDialog.isShowing()) {
				loadingDialog = new LoadingDialog(EmitRed_FightluckActivity.this, R.style.loading_dialog);
				loadingDialog.setText("加载中...");
				loadingDialog.show();
			}
		}
		loadingDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 消除加载数据提示框
	 */
	// 消除进度条
	public void dismissProgressDialog() {
		// Only a dialog that is showing is dismissed, so calling this twice does no harm.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fk_close:
			finish();
			break;
		case R.id.iv_luck_favoree: // 选择领红包人
			Intent intent = new Intent();
			intent.setClass(EmitRed_FightluckActivity.this,
					RedPackageSelectedAty.class);
			// This request code must match the one checked in onActivityResult.
			startActivityForResult(intent, 19088743);
			break;

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择领取红包人返回
		if (requestCode == 19088743) {
			if (data != null) {
				// The ids come from the "result" string-list extra.
				userIds = data.getExtras().getStringArrayList("result");
				result = new StringBuilder();
				// The flag adds a comma before every id except the first, so ["a","b","c"] becomes
				// "a,b,c".
				boolean flag = false;
				try {
					for (String string : userIds) {
						if (flag) {
							result.append(",");
						} else {
							flag = true;
						}
						result.append(string);
					}
					tv_hongbao.setText(String.valueOf(userIds.size()) + "人");// 显示领红包人数
				} catch (Exception e) {
					ToastTools.makeText(EmitRed_FightluckActivity.this,
							"请选择接收红包的人！", 0).show();
				}
			} else {
				// The picker returned without data, so userIds and result are left as they were.
				ToastTools.makeText(EmitRed_FightluckActivity.this,
						"请选择接收红包的人！", 0).show();
			}
		}
	}
}
