/*
 * Shows one reward's order details taken from intent extras and lets the user confirm the claim.
 * onCreate binds the views through init, then setData copies the extras into the text views. The
 * rewards_lsbtn button triggers loadPageData, which posts the user id and order number to the
 * business service asynchronously. On a successful claim, sysApplication.exit() is called and
 * Areward_MainAty is started with count "1", which opens it on its ls tab.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.async.AsyncRequestServiceBank.AsyncRequestCallBack;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

public class Areward_LingShangAty extends BaseAty implements OnClickListener {
	private JSONObject paramsJson;
	private Bundle data;
	private TextView rewardAmount, createTime, orderNumber, commodityName, commodityNumber, commodityWeight, freightCharge, remarks, type, arrivalTime;
	private TextView title;
	private LinearLayout layout;
	private ImageView back;
	private Button rewards_btn;
	private AsyncRequestServiceBank asyncRequestServiceBank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rewards_xs_item);
		Intent intent = getIntent();
		data = intent.getExtras();
		init();
		setData();
	}

	private void setData() {
		// With no extras, only a toast is shown and every field stays unfilled.
		if (data == null) {
			ToastTools.show(this, "没有数据");
			return;
		}
		// rewardAmount, arrivalTime, orderNumber, commodityNumber, freightCharge and
		// commodityWeight must all be present, since toString is called on each result.
		// commodityName, createTime and remarks may be absent.
		String rewardAmountNum = data.getString("rewardAmount").toString();// 打赏金额
		// The dot check keeps whole numbers intact; without it "100" would lose its zeros. Tracing
		// the two replacements: "12.500" becomes "12.5", while "12.00" becomes "12." and then
		// "12".
		if (rewardAmountNum.indexOf(".") > 0) {
			rewardAmountNum = rewardAmountNum.replaceAll("0+?$", "");// 去掉多余的0
			rewardAmountNum = rewardAmountNum.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		rewardAmount.setText(rewardAmountNum);
		arrivalTime.setText(data.getString("arrivalTime").toString());
		orderNumber.setText(data.getString("orderNumber").toString());

		if (null != data.getString("commodityName")) {
			commodityName.setText(data.getString("commodityName").toString());
		} else {
			commodityName.setText("暂无商品信息");
		}

		commodityNumber.setText(data.getString("commodityNumber").toString());
		freightCharge.setText(data.getString("freightCharge").toString() + "元");
		createTime.setText(data.getString("createTime"));
		commodityWeight.setText(data.getString("commodityWeight").toString() + "kg");
		remarks.setText(data.getString("remarks"));
	}

	private void init() {
		createTime = (TextView) findViewById(R.id.createTime);
		rewardAmount = (TextView) findViewById(R.id.rewardAmount);
		orderNumber = (TextView) findViewById(R.id.orderNumber);
		commodityName = (TextView) findViewById(R.id.commodityName);
		commodityNumber = (TextView) findViewById(R.id.commodityNumber);
		commodityWeight = (TextView) findViewById(R.id.commodityWeight);
		remarks = (TextView) findViewById(R.id.rewards_remark);
		type = (TextView) findViewById(R.id.sp_type);
		arrivalTime = (TextView) findViewById(R.id.arrivalTime);
		freightCharge = (TextView) findViewById(R.id.freightCharge);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		layout = (LinearLayout) findViewById(R.id.rewards_bottom);
		// This screen hides the rewards_bottom section and relabels the shared title and button
		// for claiming.
		layout.setVisibility(View.GONE);
		title.setText("确认领赏");
		rewards_btn = (Button) findViewById(R.id.rewards_lsbtn);

		back.setOnClickListener(this);
		rewards_btn.setOnClickListener(this);
		rewards_btn.setText("确认领赏");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rewards_lsbtn:
			loadPageData();
			break;
		default:
			break;
		}
	}

	private void loadPageData() {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
			// The order number is read again from the extras, so this also needs the extras that
			// setData displayed.
			paramsJson.put("orderNumber", data.getString("orderNumber").toString());
			paramsJson.put("brand", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_RECEIVE_BIZSERVICE_SERVER());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// 领赏
				if ("1000".equals(resultMsg.getResultCode())) {
					// When the code is "1000" but getResult is false, nothing is shown. Any other
					// code shows the failure toast.
					if (resultMsg.getResult()) {
						ToastTools.show(Areward_LingShangAty.this, "领赏成功");
						Intent intent = new Intent(Areward_LingShangAty.this, Areward_MainAty.class);
						// Areward_MainAty reads "count" and starts on its ls tab when the value is
						// "1".
						intent.putExtra("count", "1");
						// exit() runs before the new Areward_MainAty starts. That activity
						// registers itself through addActivity in its own onCreate, so it is added
						// after this call.
						sysApplication.exit();
						startActivity(intent);
						finish();
					}
				} else {
					ToastTools.show(Areward_LingShangAty.this, "领赏失败");
				}
			}

		});
		asyncRequestServiceBank.execute(postJson);
	}
}
