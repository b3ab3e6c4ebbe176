/*
 * Lets the user review the shipment values passed in through the launch extras, pick an expected
 * receipt date and time, and go on to Order_PayAty. onCreate keeps the extras in bundle before
 * calling initView, which copies them into the text views and fills both time fields with the
 * current date and time. The date and time pickers each overwrite one of those two fields. The
 * confirm button joins them into a signTime string, adds it to the same bundle and forwards the
 * whole bundle to the payment screen.
 */
package com.cf.anm.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

import java.util.Calendar;

/**
 * 打赏
 *
 */
public class Areward_RewardDetailsAty extends BaseAty {

	private ImageView imgViewBack;
	/** 开始地址 */
	private TextView txtStartAddr;
	/** 终点地址 */
	private TextView txtEndAddr;
	/** 货物 */
	private TextView txtCategory;
	/** 品号 */
	private TextView txtShopName;
	/** 件数 */
	private TextView txtShopNum;
	/** 重量 */
	private TextView txtShopWeight;
	/** 电话 */
	private TextView txtPhone;
	/** 期望收货时间 */
	private TextView txtReceiveTime;
	/** 期望收货时刻 */
	private TextView txtReceiveTimes;
	/** 确定打赏按钮 */
	private Button doDS;
	/**
	 * Extras of the launching intent; initView reads them, and the confirm handler later adds
	 * signTime before forwarding them.
	 */
	private Bundle bundle;
	/** 日历 */
	private Calendar calendar = null;
	/** 时间戳 */
	private String issueTime;
	/** 临时变量 */
	private String[] timesStrings;

	private static final int DATE_DIALOG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areward_rewarddetails);
		// 赏金页面获得Intent
		bundle = this.getIntent().getExtras();

		imgViewBack = (ImageView) findViewById(R.id.back);

		initView();

		doDS.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// 收货确认提交跳转 Order_PayAty支付页面
				Intent intent = new Intent(
						Areward_RewardDetailsAty.this, Order_PayAty.class);
				// signTime is the date text, a space, then the time text, giving for example
				// "yyyy-m-d h:m" without zero padding. Tapping confirm again replaces the signTime
				// key rather than adding a second one.
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append(txtReceiveTime.getText().toString() + " ");
				sBuffer.append(txtReceiveTimes.getText().toString());
				bundle.putString("signTime", sBuffer.toString());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		imgViewBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();

			}
		});

		txtReceiveTime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// A fresh Calendar on each tap makes the picker open on today's date, not on the
				// date already chosen.
				calendar = Calendar.getInstance();
				new DatePickerDialog(Areward_RewardDetailsAty.this,
						3,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int month, int day) {
								// DatePicker months are zero-based, hence month + 1, so March is
								// written as 3.
								txtReceiveTime.setText(year + "-" + (month + 1)
										+ "-" + day);
							}
						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DATE)).show();
			}

		});

		txtReceiveTimes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 获取当前时间
				calendar = Calendar.getInstance();
				new TimePickerDialog(Areward_RewardDetailsAty.this,
						3,
						new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								// Hour and minute are not zero-padded: 9 hours 5 minutes is
								// written "9:5", and that text goes into signTime unchanged.
								txtReceiveTimes.setText(hourOfDay + ":"
										+ minute);
							}

						}, calendar.get(Calendar.HOUR_OF_DAY), calendar
								.get(Calendar.MINUTE), true).show();
			}

		});

	}

	private void initView() {
		txtStartAddr = (TextView) findViewById(R.id.startAddr);
		txtEndAddr = (TextView) findViewById(R.id.endAddr);
		txtCategory = (TextView) findViewById(R.id.category);
		txtShopName = (TextView) findViewById(R.id.shopName);
		txtShopNum = (TextView) findViewById(R.id.shopNum);
		txtShopWeight = (TextView) findViewById(R.id.shopWeight);
		txtPhone = (TextView) findViewById(R.id.phone);
		txtReceiveTime = (TextView) findViewById(R.id.receiveTime);
		txtReceiveTimes = (TextView) findViewById(R.id.receive_times);
		doDS = (Button) findViewById(R.id.doDS);

		// Each key is shown as passed; getString returns null for a missing key, and the weight is
		// followed by "(Kg)".
		txtStartAddr.setText(bundle.getString("sendSiteId"));
		txtEndAddr.setText(bundle.getString("dispatchSiteId"));
		txtCategory.setText(bundle.getString("goodsTypeId"));
		txtShopName.setText(bundle.getString("goodName"));
		txtShopNum.setText(bundle.getString("piece"));
		txtShopWeight.setText(bundle.getString("weight") + "(Kg)");
		txtPhone.setText(bundle.getString("receivePhoneSms"));
		// 默认当前时间
		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to match the format the date picker
		// writes.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		txtReceiveTime.setText(year + "-" + month + "-" + day);
		txtReceiveTimes.setText(hour + ":" + minute);
	}

}
