/*
 * Screen for changing the user's payment password. All three input fields (current password, new
 * password, repeated new password) share one text watcher that calls check after every edit, so
 * the submit button is enabled only while all three are non-empty. Tapping submit runs the checks
 * in onClick in a fixed order. Once they all pass, processPwd sends the three values and the user
 * id as one JSON request and reports the server's answer with a toast.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.cf.anm.common.SysApplication;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改支付密码
 */
public class Set_PayPwdAty extends BaseAty implements View.OnClickListener {

	private ImageView imgViewSetupBack;
	/**
	 * Current password, sent as "orpassword" and compared with the new one on submit.
	 */
	private EditText editTxtPwd;
	/**
	 * New password, sent as "password"; its length is the one checked on submit.
	 */
	private EditText editTxtPwd1;
	/**
	 * Confirmation of the new password, sent as "repassword" and required to equal editTxtPwd1.
	 */
	private EditText editTxtNewPwd;
	private TextView txtLoginName;
	private Button btnSubmit;

	/**
	 * Created when the request starts and dismissed when it ends; null until the first request.
	 */
	private Dialog progressDialog = null;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_paypwd);

		imgViewSetupBack = (ImageView) findViewById(R.id.iv_setup_back_);
		imgViewSetupBack.setOnClickListener(this);

		userid = ((SysApplication) getApplication()).GetUserID().trim();

		btnSubmit = (Button) findViewById(R.id.setup_btn_paynpwd);
		btnSubmit.setClickable(false);
		btnSubmit.setEnabled(false);
		btnSubmit.setOnClickListener(this);

		editTxtPwd = (EditText) findViewById(R.id.setup_paypwd1);
		editTxtPwd1 = (EditText) findViewById(R.id.setup_paypwd2);
		editTxtNewPwd = (EditText) findViewById(R.id.setup_paypwd3);
		txtLoginName = (TextView) findViewById(R.id.setup_payname);
		// Runs once before any typing so the button starts in the gray, disabled state that
		// matches the empty fields; it must come after all the views are found.
		check();

		String name = sysApplication.userinfo.getPrincipalName();
		txtLoginName.setText(name);

		editTxtNewPwd.addTextChangedListener(textWatcher);
		editTxtPwd.addTextChangedListener(textWatcher);
		editTxtPwd1.addTextChangedListener(textWatcher);
	}

	/**
	 * Only afterTextChanged acts, and all three fields share this watcher, so any edit
	 * re-evaluates the button.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			check();
		}
	};

	// 验证输入，核对

	public void check() {
		String loginPwd = editTxtPwd.getText().toString();
		String loginPwd1 = editTxtPwd1.getText().toString();
		String loginPwd2 = editTxtNewPwd.getText().toString();
		// check does not trim, so a field holding only spaces counts as filled here; onClick
		// validates the trimmed values.
		if (loginPwd.equals("") || loginPwd1.equals("") || loginPwd2.equals("")) {
			btnSubmit.setBackgroundResource(R.color.gray);
			btnSubmit.setClickable(false);
			btnSubmit.setEnabled(false);
		} else {
			btnSubmit.setBackgroundResource(R.drawable.btn_warning);
			btnSubmit.setClickable(true);
			btnSubmit.setEnabled(true);
		}
	}

	/**
	 * Called only after onClick's checks pass. The request runs asynchronously, so this method
	 * returns before any result arrives.
	 */
	public void processPwd() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userId", userid.trim());
			jsonObj.put("orpassword", editTxtPwd.getText().toString().trim());
			jsonObj.put("password", editTxtPwd1.getText().toString().trim());
			jsonObj.put("repassword", editTxtNewPwd.getText().toString().trim());
		} catch (Exception ex) {

		}
		AsyncRequestServiceBank asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_CHANGE_PAYPWD());
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
						progressDialog = DialogTwoTools
								.createLoadingDialog(Set_PayPwdAty.this,
										"正在修改……");
						progressDialog.show();
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						// Relies on AsyncRequestStart having created the dialog before the request
						// ends.
						progressDialog.dismiss();
						Object info = resultMsg.getResultInfo();
						// Tested before getResult, so a wrong current password gets its own
						// message whatever the result flag says.
						if("errorPassword".equals(info)){
							ToastTools.show(getBaseContext(), "原始密码不正确");
						}
						else if (resultMsg.getResult()) {
							ToastTools.show(getBaseContext(), "密码修改成功");	
							// Only success closes the screen; on failure the fields stay filled
							// for another try.
							finish();
						} else {
							ToastTools.show(getBaseContext(), "密码修改失败");
						}
					}
				});
		asyncRequestServiceBank.execute(jsonObj.toString());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setup_back_:
			finish();
			break;
		
		case R.id.setup_btn_paynpwd:
			String pwd0 = editTxtPwd.getText().toString().trim();
			String pwd = editTxtNewPwd.getText().toString().trim();
			String twopwd = editTxtPwd1.getText().toString().trim();
			String aa = pwd;
			// empty only when every character equals the first one
			String bb = aa.isEmpty() ? "" : aa.replace(aa.subSequence(0, 1), "");
			// Matches any character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
			Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
			Matcher m = p.matcher(pwd);

			// Only the new-password length is tested; the confirmation is held to the same range
			// by the equality test that follows. For example, "abc12" (5 characters) is rejected
			// here first.
			if (!(twopwd.length() >= 6 && twopwd.length() <= 16)) {
				ToastTools.show(getBaseContext(), "密码长度6~16个字符，请重新输入");
			}  else if (!(pwd.equals(twopwd))) {
				ToastTools.show(getBaseContext(), "两次密码输入的不一致");
			}else if(m.find()){
				ToastTools.show(getBaseContext(), "密码不能输入中文");
			} else if (pwd0.equals(pwd)) {
				ToastTools.show(getBaseContext(), "新密码与原密码相同");
			} else if (bb.equals("")) {
				ToastTools.show(getBaseContext(), "密码不能为相同字符");
			} else {
				processPwd();
			}
			break;

		default:
			break;
		}
	}
}
