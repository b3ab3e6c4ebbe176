/*
 * Runs the first step of a car loan application, covering branch details and the responsible
 * person. On creation it finds the widgets. It then asks the server for saved data by site and
 * user ID and fills the fields when the reply succeeds. Tapping the date button opens a date
 * picker. Tapping Next checks the fields in order and passes them as a JSON string extra named
 * "json" to Loan_CarTwoAty. The back key and the back image both open a confirmation dialog that
 * can close the screen.
 */
package com.cf.anm.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 车贷申请-1 Loan_Car_Apply_Activity
 */
public class Loan_CarOneAty extends BaseAty implements View.OnClickListener {
	private ImageView back;
	private Button Loan2_next;
	private Bundle bundle = new Bundle();
	/**
	 * Parses the date button's text at the start of every click; it is created at the end of
	 * onCreate, before any click can arrive.
	 */
	SimpleDateFormat formatter;
	/**
	 * Set once in onCreate, so the check against it uses the time the screen opened, not the time
	 * Next is tapped.
	 */
	Date curDate;
	AsyncRequestServiceBank asyncRequestServiceBank;
	private EditText id;
	private EditText name;
	private Button Rtime;
	private EditText address;
	private EditText networkAddress;
	private EditText charge, chargeId, chargeAddress;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key opens the cancel dialog; the method returns false for every key code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showDialog(this);
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_carone);
		init();
		// Must follow init(), because the request callback writes into widgets that init() looks
		// up.
		initUserinfo();
		sysApplication.addActivity(this);
		Loan2_next.setOnClickListener(this);
		Rtime.setOnClickListener(this);
		back.setOnClickListener(this);
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		curDate = new Date(System.currentTimeMillis());// 获取当前时间

	}
	
	/**
	 * Posts siteId and userId as a JSON string to the car loan user-info endpoint. The fields are
	 * filled only when the result is true, the code is "1000" and the info is non-null; in any
	 * other case they stay empty for manual entry.
	 */
	private void initUserinfo() {

		JSONObject object = new JSONObject();

		object.put("siteId", sysApplication.getUserinfo().getSiteId());
		object.put("userId", sysApplication.GetUserID());

		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_CAR_LOAN_USERINFO());
		
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			
			@Override
			public void AsyncRequestStart() {
				
			}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				//查询成功
				if(resultMsg.getResult() )
				{
					if (resultMsg.getResultCode().equals("1000")) 
					{
						
						if (resultMsg.getResultInfo() != null) {
							// Maps server keys onto widgets, e.g. siteCode fills the branch number
							// and startDate becomes the date button's text.
							JSONObject temp = ((JSONObject)resultMsg.getResultInfo()).getJSONObject("loanBasic");
							id.setText(temp.getString("siteCode"));
							Rtime.setText(temp.getString("startDate"));
							address.setText(temp.getString("area"));
							networkAddress.setText(temp.getString("siteAdd"));
							name.setText(temp.getString("siteName"));
							charge.setText(temp.getString("name"));
							chargeAddress.setText(temp.getString("nameAdd"));
							chargeId.setText(temp.getString("idCard"));
						}
					}
				}
				
			}
		});
		
		asyncRequestServiceBank.execute(object.toString());

	}

	/**
	 * Holds the date parsed from the date button on the latest click of any view, so Next
	 * validates whatever text the button shows at that moment.
	 */
	private Date endtime;
	/** 初始化控件 **/
	private void init() {

		Loan2_next = (Button) findViewById(R.id.loan2_next);
		back = (ImageView) findViewById(R.id.back);
		id = (EditText) findViewById(R.id.loan_one_id);
		name = (EditText) findViewById(R.id.loan_one_name);
		Rtime = (Button) findViewById(R.id.loan_one_Rtime);
		address = (EditText) findViewById(R.id.loan_one_Address);
		networkAddress = (EditText) findViewById(R.id.loan_one_RAddress);
		charge = (EditText) findViewById(R.id.loan_one_charge);
		chargeId = (EditText) findViewById(R.id.loan_one_Cid);
		chargeAddress = (EditText) findViewById(R.id.loan_one_CAddress);
	}

	@Override
	public void onClick(View v) {

		try {
			endtime = formatter.parse(Rtime.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		switch (v.getId()) {
		case R.id.back:
			showDialog(this);
			break;
		case R.id.loan_one_Rtime:
			// The calendar starts at today, so the picker opens on the current date; onDateSet
			// overwrites it and writes the formatted date into the button.
			final Calendar c = Calendar.getInstance();
			DatePickerDialog dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							c.set(year, monthOfYear, dayOfMonth);
							String format = "yyy-MM-dd";
							Rtime.setText(DateFormat.format(format, c));
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			
			break;
		case R.id.loan2_next: {
			// The checks run in order and only the first failing one shows a toast; the next
			// screen starts only when all of them pass.
			if ("".equals(id.getText().toString().trim())) {

				ToastTools.show(this, "请输入网点编号！");

			} else if ("".equals(name.getText().toString().trim())) {

				ToastTools.show(this, "请输入网点名称！");

			} else if ("".equals(Rtime.getText().toString().trim())) {

				ToastTools.show(this, "请输入入网日期！");

			} else if (endtime.after(curDate)) {

				ToastTools.show(getBaseContext(), "入网时间应大于当前时间");
			} else if ("".equals(address.getText().toString().trim())) {

				ToastTools.show(this, "请输入所属区域！");

			} else if ("".equals(networkAddress.getText().toString().trim())) {

				ToastTools.show(this, "请输入网点地址！");

			} else if ("".equals(charge.getText().toString().trim())) {

				ToastTools.show(this, "请输入负责人！");

			} else if ("".equals(chargeId.getText().toString().trim())) {

				ToastTools.show(this, "请输入负责人身份证！");

			} else if ("".equals(chargeAddress.getText().toString().trim())) {

				ToastTools.show(this, "请输入负责人地址！");

			} else if (!chargeId.getText().toString().trim()
					.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {

				ToastTools.show(this, "请输入正确的负责人身份证！");

			}else
			{	
				// Uses different keys from the prefill reply, e.g. the value read from siteCode is
				// sent as branchId and idCard is sent as headCarNo.
				JSONObject object = new JSONObject();
				//网点编码
				object.put("branchId", id.getText().toString().trim());
				//网点名称
				object.put("branchName", name.getText().toString().trim());
				//入网日期
				object.put("activatedTime", Rtime.getText().toString().trim());
				//所属区域
				object.put("belongArea", address.getText().toString().trim());
				//网点地址
				object.put("branchAddress", networkAddress.getText().toString().trim());
				//负责人
				object.put("head", charge.getText().toString().trim());
				//负责人身份证
				object.put("headCarNo", chargeId.getText().toString().trim());
				//负责人地址
				object.put("headAddress", chargeAddress.getText().toString().trim());
				String data = object.toString();
				Intent intent = new Intent(this, Loan_CarTwoAty.class);
				intent.putExtra("json", data);
				startActivity(intent);	
			}
		}
			break;

		}
	}

	/**
	 * Confirming finishes the activity; cancelling only dismisses the dialog and keeps the entered
	 * values.
	 */
	private void showDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("是否取消申请？");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();
	}
}
