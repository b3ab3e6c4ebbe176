/*
 * Loan home screen that wires a back arrow and four tappable rows. Two rows first ask the server
 * whether the current user may apply, sending the user ID as the obj query parameter. On success
 * they open the flow or car application screen; otherwise they toast the server's reason. The
 * other two rows open Loan_SelectAty with a "type" extra of "flow" or "car". Both checks share the
 * asyncRequestServiceObj and progressDialog fields: the dialog created when a request starts is
 * dismissed when it ends.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceObj;
import com.cf.anm.async.AsyncRequestServiceObj.AsyncRequestCallBack;
import com.cf.anm.common.Constants;
import com.cf.anm.common.UserInfoEntity;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.FileChoiceTools;
import com.cf.anm.utils.ToastTools;

import java.util.List;

public class Loan_MainAty extends BaseAty{
	private FileChoiceTools fileUtile;
	private LinearLayout te_next,fund_flow,select_flow,select_car;
	private ImageView back;
	private AsyncRequestServiceObj asyncRequestServiceObj;
	private UserInfoEntity user;
	/**
	 * Replaced at the start of every request and dismissed at its end, so it only ever holds the
	 * dialog of the latest request.
	 */
	private Dialog progressDialog=null;
	
	private List<String> filePaths;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_main);
		fileUtile=new FileChoiceTools(this);
		
		te_next = (LinearLayout)findViewById(R.id.index_next);
		fund_flow=(LinearLayout)findViewById(R.id.fund_flow);
		select_flow=(LinearLayout)findViewById(R.id.select_flow);
		select_car=(LinearLayout)findViewById(R.id.select_car);
		back = (ImageView)findViewById(R.id.back);
		// Kept on the activity, but the requests below read the ID directly through
		// sysApplication.GetUserID().
		user = sysApplication.getUserinfo();
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fund_flow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadPage();
			}
		});
		
		// Car check: queries URL_BUY_IS_CAR and opens Loan_CarOneAty only when the server reports
		// success; a fresh request object is built on every tap.
		te_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query string is the base URL plus "?obj=" plus the user ID, e.g. ID 42 gives
				// "...?obj=42".
				asyncRequestServiceObj = new AsyncRequestServiceObj(Constants.URL_BUY_IS_CAR()+"?obj="+sysApplication.GetUserID());
				asyncRequestServiceObj.setAsyncRequestCallBack(new AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
						progressDialog = DialogTwoTools.createLoadingDialog(Loan_MainAty.this,"正在提交，请稍后");
						progressDialog.show();
					}
					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						progressDialog.dismiss();
						// A false result skips navigation and shows a toast with the server's
						// reason appended.
						if (resultMsg.getResult()) {
							
						
						try{
							Intent intent = new Intent(Loan_MainAty.this,Loan_CarOneAty.class);
							// A failure to start the next screen is only logged, and the user
							// stays on this screen.
							startActivity(intent);}catch(Exception e){
								e.printStackTrace();
							}

						}else {
							ToastTools.show(getBaseContext(), "不能申请:"+ resultMsg.getReason());
						}
					}
				});
				// The URL was fixed in the constructor, so the argument passed to execute is
				// empty.
				asyncRequestServiceObj.execute("");
			}
		});
		select_flow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(Loan_MainAty.this, Loan_SelectAty.class);
				// The "type" extra decides which query URL and which bean class Loan_SelectAty
				// uses.
				it.putExtra("type", "flow");
				startActivity(it);
			}
		});
		select_car.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(Loan_MainAty.this, Loan_SelectAty.class);
				it.putExtra("type", "car");
				startActivity(it);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only delegates to the superclass; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

			//如果可以可贷余额，就调用跳转
			@SuppressLint("HandlerLeak") public void loadPage()
			{
				// Same pattern as the car check, but it queries URL_ABLE_FUND and opens
				// Loan_FlowOneAty; it is called from the fund_flow row.
				asyncRequestServiceObj = new AsyncRequestServiceObj(Constants.URL_ABLE_FUND()+"?obj="+sysApplication.GetUserID());
				asyncRequestServiceObj.setAsyncRequestCallBack(new AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
						progressDialog = DialogTwoTools.createLoadingDialog(Loan_MainAty.this,"正在提交，请稍后");
						progressDialog.show();
					}
					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						// The dialog is dismissed before branching, so it closes on both success
						// and failure.
						progressDialog.dismiss();
						if (resultMsg.getResult()) {
							
						
						try{
						Intent intent = new Intent(Loan_MainAty.this,Loan_FlowOneAty.class);
						startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
					
						}else {
							ToastTools.show(getBaseContext(), "不能申请，原因："+ resultMsg.getReason());
							
						}
					}
				});
				asyncRequestServiceObj.execute("");
				
			}
	
}
