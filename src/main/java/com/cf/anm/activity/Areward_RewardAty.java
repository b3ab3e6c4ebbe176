/*
 * Shows one reward record using only the values passed in the launch extras, with no network call.
 * onCreate runs initView, which binds the views and stores the extras in data, and only then calls
 * setData, so data is set before it is read. The evaluation layout is always hidden here, and the
 * back icon is the only click that is handled.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.utils.ToastTools;

public class Areward_RewardAty extends BaseAty implements View.OnClickListener{

	private TextView  txtCreateTime,txtRewardAmount,txtOrderNumber,txtCommodityName,
	txtCommodityNumber,txtCommodityWeight,status,txtType,txtArrivalTime,
	txtFreightCharge,txtRemarks,txtTitle;
	
	private ImageView imgViewBack;
	
	private LinearLayout rewardsLsbtn;
	
	/**
	 * Launch extras; null when the activity was started without any, and setData then only shows a
	 * toast.
	 */
	private Bundle data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rewards_xs_item);
		initView();
		setData();
	}
	
	private void setData() {
		if(data==null){
			ToastTools.show(this, "没有数据");
			return;
		}else{
   		// A trailing-zero trim applied only to values with a dot: "8.50" becomes "8.5", "8.0"
   		// becomes "8", and "80" is left as is.
   		String s = data.getString("rewardAmount").toString();
   		if(s.indexOf(".")>0){
   			s = s.replaceAll("0+?$", "");
	       	s = s.replaceAll("[.]$", "");
   		}
		txtRewardAmount.setText(s);
		// Times are shown exactly as the extras carry them, with no reformatting.
		txtArrivalTime.setText(data.getString("arrivalTime").toString());
		txtOrderNumber.setText((data.getString("orderNumber").toString()));
		txtCommodityName.setText(data.getString("commodityName").toString());
		txtCommodityNumber.setText((data.getString("commodityNumber").toString()));
		txtCreateTime.setText(data.getString("createTime"));
		txtFreightCharge.setText(data.getString("freightCharge").toString()+"元");
		txtCommodityWeight.setText((data.getString("commodityWeight").toString())+"kg");
		txtType.setText(data.getString("type").toString());
		}
		txtRemarks.setText(data.getString("remarks"));
		// Here the status comes from the "status" extra; values outside 0 to 3 leave the status
		// text as it is in the layout.
		String record =data.getString("status");
		if(record.equals("0"))
			status.setText("未接收...");
		//"业务状态 0:未接收 1:进行中 2:已完成 3:未完成"
		if(record.equals("1"))
			status.setText("进行中...");
		if(record.equals("2"))
			status.setText("已完成...");
		if(record.equals("3"))
			status.setText("未完成...");
	}

	private void initView() {
		txtCreateTime = (TextView)findViewById(R.id.createTime);			//创建时间
		txtRewardAmount = (TextView)findViewById(R.id.rewardAmount);		//赏金
		txtArrivalTime = (TextView)findViewById(R.id.arrivalTime);			//配送时间
		txtOrderNumber = (TextView)findViewById(R.id.orderNumber);			//运单号
		txtCommodityName = (TextView)findViewById(R.id.commodityName);		//货物名称
		txtCommodityNumber = (TextView)findViewById(R.id.commodityNumber);	//发货件数
		txtCommodityWeight = (TextView)findViewById(R.id.commodityWeight);	//货物重量
		status = (TextView)findViewById(R.id.rewards_status);				//状态
		txtType  = (TextView)findViewById(R.id.sp_type);					//类型
		txtTitle  = (TextView)findViewById(R.id.title);						
		txtTitle.setText("打赏记录");
		txtRemarks  = (TextView)findViewById(R.id.rewards_remark);			//备注
		imgViewBack = (ImageView)findViewById(R.id.back);					//返回
		txtFreightCharge = (TextView)findViewById(R.id.freightCharge);		//运费
		rewardsLsbtn = (LinearLayout)findViewById(R.id.rewards_lsll);			//评价布局
		
		Intent intent = getIntent();
		data = intent.getExtras();
		imgViewBack.setOnClickListener(this);
		// Hidden unconditionally; nothing in this class shows it again.
		rewardsLsbtn.setVisibility(View.GONE);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
}
