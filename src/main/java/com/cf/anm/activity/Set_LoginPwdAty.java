/*
 * Screen where a logged-in user changes the login password. A shared text watcher on all three
 * fields calls checkIdAndPwd, so the submit button is enabled only while none of them is empty.
 * Tapping submit runs the checks in onClick and then changePwd, which posts the user id and the
 * passwords and handles the reply. On success the saved password in the "userInfo" preferences is
 * cleared, the login screen is opened and this screen finishes.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * @Title: Set_LoginPwdAty
 * @Description:登陆密码修改activity
 */
public class Set_LoginPwdAty extends BaseAty implements View.OnClickListener {
	/**
	 * Preferences file "userInfo"; its PASSWORD entry is blanked after a successful change.
	 */
	private SharedPreferences sp;
	private ImageView imgViewSetupBack;
	private Button btnSubmit;
	private EditText editTxtPwd;
	private EditText editTxtPwd2;
	private EditText editTxtNewPwd;
	private TextView txtLoginName;
	private String userId;

	private Dialog progressDialog = null;
	AsyncRequestServiceBank asyncRequestServiceBank;
	
	private TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			checkIdAndPwd();
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		setContentView(R.layout.set_loginpwd);
		imgViewSetupBack = (ImageView) findViewById(R.id.iv_setup_back);
		imgViewSetupBack.setOnClickListener(this);
		userId=((SysApplication) getApplication()).GetUserID().trim();
		btnSubmit=(Button)this.findViewById(R.id.setup_btn_loginpwd);
        btnSubmit.setClickable(false);  
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(this);
        editTxtPwd=(EditText)this.findViewById(R.id.setup_pwd1);
        editTxtPwd2=(EditText)this.findViewById(R.id.setup_pwd2);
        editTxtNewPwd=(EditText)this.findViewById(R.id.setup_pwd3);
    	txtLoginName=(TextView)this.findViewById(R.id.setup_loginname);
    	// Runs once before the watchers are attached, to set the button's starting look from the
    	// fields' initial text.
    	checkIdAndPwd();
    	String name=sysApplication.userinfo.getPrincipalName();
    	txtLoginName.setText(name);
    	editTxtNewPwd.addTextChangedListener(textWatcher);
		editTxtPwd.addTextChangedListener(textWatcher);
		editTxtPwd2.addTextChangedListener(textWatcher);

	}

	// 根据输入内容判断提交按钮是否可用
	public void checkIdAndPwd() {
		String loginPwd = editTxtPwd.getText().toString();
		String loginPwd1 = editTxtPwd2.getText().toString();
		String loginPwd2 = editTxtNewPwd.getText().toString();
		 // Only emptiness is tested here; the length, match, character and sameness rules are
		 // applied later in onClick.
		 if((loginPwd.equals(""))||(loginPwd1.equals(""))||(loginPwd2.equals(""))
				 ){
			 btnSubmit.setBackgroundResource(R.color.gray);
	         btnSubmit.setClickable(false);  
	         btnSubmit.setEnabled(false);
		 }
		 else {
			 btnSubmit.setBackgroundResource(R.drawable.btn_warning);
	         btnSubmit.setClickable(true);  
	         btnSubmit.setEnabled(true);
		 }
		
	}
	
	/**
	 * @Title: changePwd 
	 * @Description:修改密码 
	 * @return void  
	 */
	public void changePwd(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userid", userId.trim());
			// editTxtPwd is sent as "repassword" and editTxtPwd2 as "password"; editTxtNewPwd is
			// only compared locally in onClick and never sent.
			jsonObj.put("repassword", editTxtPwd.getText().toString().trim());
			jsonObj.put("password", editTxtPwd2.getText().toString().trim());
		} catch (Exception e) {
		}
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_CHANGE_LOGINPWD());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
				progressDialog = DialogTwoTools.createLoadingDialog(Set_LoginPwdAty.this,"正在修改……");
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				progressDialog.dismiss();
				Object info=resultMsg.getResultInfo();
				// The two server error codes in resultInfo are tested before the success flag, so
				// either one is reported even if getResult() is true.
				if("errorUserid".equals(info)){
					ToastTools.show(getBaseContext(), "用户信息不完整");
				}else if("errorPassword".equals(info)){
					ToastTools.show(getBaseContext(), "原始密码不正确");
				}
				else if(resultMsg.getResult()){
		        	ToastTools.show(getBaseContext(), "密码修改成功,请重新登录");
		        	SharedPreferences.Editor editor=sp.edit();
		        	// The stored PASSWORD is blanked before the login screen is started and this
		        	// screen is finished.
		        	editor.putString("PASSWORD","");
		        	editor.commit();
		        	Intent intent=new Intent(Set_LoginPwdAty.this, Login_Activity.class);
					startActivity(intent);
					finish();
				}else{
					ToastTools.show(getBaseContext(), resultMsg.getReason());
				}
			}
		    });
		    asyncRequestServiceBank.execute(jsonObj.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setup_back:
			finish();
			break;
		case R.id.setup_btn_loginpwd:
			String pwd0=editTxtPwd.getText().toString().trim();
			String pwd=editTxtNewPwd.getText().toString().trim();
			String twopwd=editTxtPwd2.getText().toString().trim();
			String bb=pwd;
			// aa is the first character of the new password, or empty if there is none. Removing
			// every occurrence of aa leaves bb empty only when all characters are the same:
			// "aaaaaa" gives "", while "aaaaab" gives "b".
			String aa=bb.isEmpty()?"":bb.subSequence(0,1).toString();
			bb=bb.replace(aa,"");
			// Matches any character in the basic CJK Unified Ideographs range, so a single Chinese
			// character in the new password is enough to reject it.
			String regEx="[\u4e00-\u9fa5]";
		    Pattern p=Pattern.compile(regEx);
		    Matcher m=p.matcher(pwd);
			// The checks run in order and only the first failure is shown. Length is measured on
			// editTxtPwd2, which must also equal the new password at the next step. For example, 5
			// or 17 characters stop here.
			if((twopwd.length()<6)||(twopwd.length()>16)){
				ToastTools.show(getBaseContext(),"密码长度6~16个字符，请重新输入");
			}
			else if(!pwd.equals(twopwd)){
				ToastTools.show(getBaseContext(),"两次密码输入的不一致");
			}
			else if(m.find()){
				ToastTools.show(getBaseContext(),"密码不能输入中文");
			}else if(pwd0.equals(pwd)){
				ToastTools.show(getBaseContext(),"新密码与原密码相同");
			}else if(bb.equals("")){
				ToastTools.show(getBaseContext(),"密码不能为相同字符");
			}else{
				changePwd();
			}
			
			break;
		}

	}
}
