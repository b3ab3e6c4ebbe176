/*
 * The second step of the application. It reads the first step's eight values from the launching
 * intent and loads repayment periods from the bank service into a spinner. On the next button it
 * checks the loan amount and chosen period, then forwards everything to Loan_FlowThreeAty. The
 * spinner selection stores the period name with its month suffix removed, so "12个月" becomes "12".
 * Cancelling can close both this screen and the first step through its static instance, or just
 * return to the first step.
 */
package com.cf.anm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Loan_RepaymentPeriodBean;
import com.cf.anm.entity.ResultMsgBean;

import java.util.List;

/**
 * @see 网点贷款信息2
 */
public class Loan_FlowTwoAty extends BaseAty implements View.OnClickListener{
	
	private String  fund_flow_activatedTime,fund_flow_belongArea
	               ,fund_flow_branchAddress,fund_flow_head,fund_flow_headAddress,fund_flow_headCarNo;
	/**
	 * Selected repayment period without the month suffix; it stays null until the spinner reports
	 * a selection, which the next button checks.
	 */
	private String  fund_flow_repaymentTime1,fund_flow_branchName,fund_flow_branchId;
	private EditText fund_flow_loanMoney;
	private Spinner fund_flow_repaymentTime;
	private Button  fund_flow_button_next;
	private ArrayAdapter adapter;
	private ImageView back;
	private Bundle bundle;
	private AsyncRequestServiceBank asyncRequestServiceBank;
	/**
	 * Filled by the selectDTO callback; the spinner adapter wraps this same list, so selection
	 * positions index directly into it.
	 */
	List<Loan_RepaymentPeriodBean> list_dk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_flowtwo);
		initPageControls();
		loadinfo();
		instance=this;
	}
	
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 初始化控件
	 */
	private void initPageControls() {
		fund_flow_loanMoney=(EditText)findViewById(R.id.fund_flow_loanMoney);
		fund_flow_repaymentTime=(Spinner)findViewById(R.id.fund_flow_repaymentTime);
		fund_flow_repaymentTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				String dictname = list_dk.get(position).getDictname();
				// Only the suffix text is stripped, so a name without it is forwarded unchanged.
				fund_flow_repaymentTime1 = dictname.replace("个月", "");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		fund_flow_button_next=(Button)findViewById(R.id.fund_flow_button_next);
		fund_flow_button_next.setOnClickListener(this);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		JSONObject obj=new JSONObject();
		// The repayment-period list is requested once, while the controls are set up, and the
		// spinner stays empty until the response arrives.
		obj.put("brand", "3");
		selectDTO(obj, "pp");
	}
	
	/**
	 * 加载intent 传值过来的信息
	 */
	private void loadinfo() {
		getIntent();
		// Expects the extras bundle built by Loan_FlowOneAty with the same keys; each missing key
		// reads as null.
		bundle = getIntent().getExtras();
		fund_flow_branchId = bundle.getString("fund_flow_branchId");
		fund_flow_activatedTime = bundle.getString("fund_flow_activatedTime");
		fund_flow_belongArea = bundle.getString("fund_flow_belongArea");
		fund_flow_branchAddress = bundle.getString("fund_flow_branchAddress");
		fund_flow_branchName = bundle.getString("fund_flow_branchName");
		fund_flow_head = bundle.getString("fund_flow_head");
		fund_flow_headAddress = bundle.getString("fund_flow_headAddress");
		fund_flow_headCarNo = bundle.getString("fund_flow_headCarNo");
	}
	
	/**
	 * 按钮点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			over();
			break;
		case R.id.fund_flow_button_next:
			
			// The amount must not be empty and a repayment period must have been selected.
			if(fund_flow_loanMoney.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "贷款金额不能为空", Toast.LENGTH_SHORT).show();
			}else if(fund_flow_repaymentTime1 == null){
				Toast.makeText(getApplicationContext(), "请选择还款期限", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
			    // The first-step values are forwarded unchanged, and only the two keys ending in 1
			    // are added here.
			    bundle.putString("fund_flow_branchId", fund_flow_branchId);
			    bundle.putString("fund_flow_activatedTime", fund_flow_activatedTime);
				bundle.putString("fund_flow_belongArea", fund_flow_belongArea);
			    bundle.putString("fund_flow_branchAddress", fund_flow_branchAddress);
			    bundle.putString("fund_flow_branchName", fund_flow_branchName);
			    bundle.putString("fund_flow_head", fund_flow_head);
			    bundle.putString("fund_flow_headAddress", fund_flow_headAddress);
			    bundle.putString("fund_flow_headCarNo", fund_flow_headCarNo);
				// The amount is forwarded exactly as typed, with no trimming or numeric parsing.
				bundle.putString("fund_flow_loanMoney1", fund_flow_loanMoney.getText().toString());
				bundle.putString("fund_flow_repaymentTime1", fund_flow_repaymentTime1);
				intent.putExtras(bundle);
				intent.setClass(this, Loan_FlowThreeAty.class);
				startActivity(intent);
			}	
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key always opens the cancel dialog instead of closing the screen directly.
			over();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 网络请求数据查询
	 * @param json
	 * @param type
	 */
	public void selectDTO(JSONObject json, String type) {
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_CAR_LOAN_DEFAULT());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() { }
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				if (resultMsg.getResult()) {
					// resultInfo is re-parsed from its string form, and its repaymentList array is
					// converted into Loan_RepaymentPeriodBean objects.
					JSONObject 	jsonObject2 = JSON.parseObject(resultMsg.getResultInfo().toString());
					JSONArray jsonArray2 = jsonObject2.getJSONArray("repaymentList");
					list_dk = JSONArray.parseArray(jsonArray2.toString(),Loan_RepaymentPeriodBean.class);
					// ArrayAdapter renders each bean with its toString, and setting the adapter
					// makes the spinner report a selection through onItemSelected.
					adapter = new ArrayAdapter(Loan_FlowTwoAty.this,android.R.layout.simple_spinner_item,list_dk);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					fund_flow_repaymentTime.setAdapter(adapter);
				}
			}
		});
		asyncRequestServiceBank.execute(json.toString());
	}
	/**
	 * Static reference that other screens use to reach this step; it is set in onCreate and
	 * cleared in onDestroy only while it still points here.
	 */
	public static Loan_FlowTwoAty instance = null;
	/**
	 * The positive button closes this screen and the first step as well, while the other button
	 * closes only this one, leaving the first step's form open with its values.
	 */
	public void over() {  
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setMessage("是否取消申请？");  
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
            @Override    
            public void onClick(DialogInterface dialog, int which) {    
                dialog.dismiss();  
                finish(); 
                Loan_FlowOneAty.instance.finish();
            }   
        });       
         builder.setNegativeButton("返回上一级", new DialogInterface.OnClickListener() {   
      
            @Override   
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();  
                finish();
            }   
        });   
        builder.show();  
    } 
	
}
