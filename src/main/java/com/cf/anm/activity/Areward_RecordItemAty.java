/*
 * Shows the details of one reward record fetched from a server and lets the user send an
 * evaluation request for it. init binds the views first and then calls getData, which posts the
 * businessId from the launch extras. Its callback stores the parsed reply in data and calls
 * setData, which fills the text views and chooses which evaluation widgets to show. The data field
 * is shared with onClick, whose evaluation request copies order and site fields out of it. Both
 * request callbacks share the progressDialog field.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class Areward_RecordItemAty extends BaseAty implements View.OnClickListener {
	
	private TextView  createTime,rewardAmount,orderNumber,commodityName,
	commodityNumber,commodityWeight,status,type,arrivalTime,
	freightCharge,remarks,title,evaluation;
	
	private ImageView back;
	
	private LinearLayout rewards_lsbtn,pjiaLin;
	
	/**
	 * Parsed reply of the detail request; it stays null until getData's callback sets it, and
	 * onClick reads it again.
	 */
	private JSONObject data;
	
	private Bundle datas;
	Dialog progressDialog;
	
	private Button rewards_lsbtn2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rewards_xs_item2);
		init();
	}
	
	
	/**
	 * 加载数据
	 */
	private void setData() {
		if(data==null){
			ToastTools.show(this, "没有数据");
			return;
		}else{
			title.setText(data.getString("title"));
		
			// Trailing zeros are stripped only when a dot appears after the first character:
			// "12.500" becomes "12.5", "12.00" becomes "12." and then "12", while "100" is left
			// alone.
			String s = data.getString("rewardAmount").toString();
			if(s.indexOf(".")>0){
	   			s = s.replaceAll("0+?$", "");
		       	s = s.replaceAll("[.]$", "");
	   		}
			rewardAmount.setText(s);
			
		// The date part comes from java.sql.Date.toString, which gives yyyy-mm-dd in the default
		// time zone; splitting on "-" and rejoining keeps that form, and HH:mm:ss is appended, so
		// the field reads "yyyy-mm-dd HH:mm:ss".
		String liststr = new SimpleDateFormat("HH:mm:ss").format(data.getTimestamp("arrivalTime").getTime());
		String [] s11 = new Date(data.getTimestamp("arrivalTime").getTime()).toString().split("-");
		arrivalTime.setText(s11[0]+ "-" + s11[1] + "-" + s11[2]+" "+liststr);
		
		orderNumber.setText(data.getString("orderNumber").toString());
		commodityName.setText(data.getString("commodityName").toString());
		commodityNumber.setText((data.getString("commodityNumber").toString()));
		
		String creatstr = new SimpleDateFormat("HH:mm:ss").format(data.getTimestamp("createTime").getTime());
		String [] s10 = new Date(data.getTimestamp("createTime").getTime()).toString().split("-");
		createTime.setText(s10[0]+ "-" + s10[1] + "-" + s10[2]+" "+creatstr);
		
		
		freightCharge.setText(data.getString("freightCharge")+"元");
		commodityWeight.setText((data.getString("commodityWeight"))+"kg");
		type.setText(data.getString("type"));
		}
		
		remarks.setText(data.getString("remarks"));
		// businessStatus chooses the status text, and the evaluation widgets change only for "2"
		// (finished); any value outside 0 to 3 leaves the status text as it is in the layout.
		String record =data.getString("businessStatus");
		if(record.equals("0"))
			status.setText("未接收...");
		//"业务状态 0:未接收 1:进行中 2:已完成 3:未完成"
		if(record.equals("1"))
			status.setText("进行中...");
		if(record.equals("2")){
			status.setText("已完成...");
			String rewards_lsbtnRecord  = data.getString("zanStatus"); //0:未赞 1:已赞
			// zanStatus "0" means not yet rated: the rating layout and button are shown (0 is
			// View.VISIBLE) and the saved-evaluation row is hidden; "1" does the reverse.
			if(rewards_lsbtnRecord.equals("0")){
				rewards_lsbtn.setVisibility(0);
				rewards_lsbtn2.setVisibility(0);
				pjiaLin.setVisibility(View.GONE);
				rewards_lsbtn.setOnClickListener(this);
			}	
			else if(rewards_lsbtnRecord.equals("1")){
				rewards_lsbtn.setVisibility(View.GONE);
				pjiaLin.setVisibility(View.VISIBLE);
				rewards_lsbtn2.setVisibility(View.GONE);
				//"评价 A:满意 B:不满意"
				String s2 = data.getString("evaluation");
			// The else binds to the inner if: "A" shows a good rating, any other non-null value
			// shows a bad one, and a null evaluation leaves the text unchanged.
			if(s2!=null)
				if(s2.equals("A")){
			     evaluation.setText("好评!");
				}
				else 
			     evaluation.setText("差评!");	
		}
		}
		if(record.equals("3"))
			status.setText("未完成...");
	}	

	private void getData() {
		JSONObject jsonObj = new JSONObject();
		// businessId must be present in the launch extras; brand is always sent as 2.
		jsonObj.put("businessId", datas.getString("businessId"));
		jsonObj.put("brand", 2);								//品牌
		AsyncRequestServiceBank serviceShop = new AsyncRequestServiceBank(Constants.URL_MYBIZSERVIC_SERVER());
		serviceShop.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack(){
			@Override
			public void AsyncRequestStart() {
				// The dialog is kept in a field so that AsyncRequestEnd can dismiss it.
				progressDialog = DialogTwoTools.createLoadingDialog(Areward_RecordItemAty.this, "加载中.....");
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
			 progressDialog.dismiss();
				if(resultMsg.getResult()){
					// resultInfo is turned into a string and parsed, so the reply body must be
					// JSON object text for setData to read its keys.
					data= JSON.parseObject(resultMsg.getResultInfo()+"");
					setData();
				}else{
					ToastTools.show(Areward_RecordItemAty.this,resultMsg.getReason());
				}
			}
		});
		serviceShop.execute(jsonObj.toString());
	}
	
	private void init() {
		createTime = (TextView)findViewById(R.id.createTime2);				//下单时间
		rewardAmount = (TextView)findViewById(R.id.rewardAmount2);			//赏金
		orderNumber = (TextView)findViewById(R.id.orderNumber2);			//运单号
		commodityName = (TextView)findViewById(R.id.commodityName2);		//货物名称
		commodityNumber = (TextView)findViewById(R.id.commodityNumber2);	//发货件数
		commodityWeight = (TextView)findViewById(R.id.commodityWeight2);	//货物重量
		status = (TextView)findViewById(R.id.rewards_status2);				//状态
		type  = (TextView)findViewById(R.id.sp_type2);						//类型
		title  = (TextView)findViewById(R.id.title);						
		remarks  = (TextView)findViewById(R.id.rewards_remark2);			//备注
		back = (ImageView)findViewById(R.id.back);							//返回
		rewards_lsbtn = (LinearLayout)findViewById(R.id.rewards_lsll2);			//评价布局
		arrivalTime = (TextView)findViewById(R.id.arrivalTime2);
		freightCharge = (TextView)findViewById(R.id.freightCharge2);
		
		pjiaLin = (LinearLayout)findViewById(R.id.pjiaLin2);
		evaluation = (TextView)findViewById(R.id.rewards_pjia2);
		rewards_lsbtn2 = (Button)findViewById(R.id.rewards_lsbtn2);
		rewards_lsbtn2.setOnClickListener(this);
		
		// The views are bound above before getData runs, because its callback writes straight into
		// them.
		datas = getIntent().getExtras();
		getData();
		back.setOnClickListener(this);
		// The rating layout starts hidden; setData shows it only for a finished record that has
		// not yet been rated.
		rewards_lsbtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		// The request is built from the loaded record, mapping receivePhone to phone, sendSiteId
		// to sendSiteNo and dispatchSiteId to pieSiteNo. On success the screen closes; otherwise
		// the server's reason is shown and the screen stays open.
		case R.id.rewards_lsbtn2:
			JSONObject json = new JSONObject();
			json.put("orderNumber", data.get("orderNumber"));	// 运单号
			json.put("phone", data.get("receivePhone"));	// 客户电话
			json.put("sendSiteNo", data.get("sendSiteId"));	// 发货营业部编码
			json.put("pieSiteNo", data.get("dispatchSiteId"));// 进货营业部编码
			final AsyncRequestServiceBank service1 = new AsyncRequestServiceBank(Constants.URL_ASSESS_MSG());
			service1.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
				@Override
				public void AsyncRequestStart() {
					progressDialog = DialogTwoTools.createLoadingDialog(Areward_RecordItemAty.this, "正在申请.....");
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
				@Override
				public void AsyncRequestEnd(ResultMsgBean resultMsg) {
					if(resultMsg.getResult()){
						progressDialog.dismiss();
						ToastTools.show(Areward_RecordItemAty.this,"申请成功!");
						finish();
					}else{
						ToastTools.show(Areward_RecordItemAty.this,resultMsg.getReason());
						progressDialog.dismiss();
					}
				}
			});
			service1.execute(json.toString());
			break;
		}
	}
}
