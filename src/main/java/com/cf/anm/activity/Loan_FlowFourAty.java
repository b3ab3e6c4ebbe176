/*
 * Shows the result page at the end of the loan application flow, with one of three panels
 * (waiting, failed, succeeded) made visible by checkState. onCreate always passes 1, so only the
 * waiting panel appears. Leaving through the back image or the back key finishes this page
 * together with the three earlier flow activities through their static instance fields.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

/**
 * <p>提交申请结果页面<p>
 */

public class Loan_FlowFourAty extends BaseAty implements View.OnClickListener {

	private  LinearLayout fund_flow_wait,fund_flow_fail,fund_flow_success;
	private  ImageView back; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loan_flowfour);
		initPageControls();
		checkState(1);
	}

	// 初始化界面组件
	private void initPageControls() {
		fund_flow_wait=(LinearLayout)findViewById(R.id.fund_flow_wait);
		fund_flow_fail=(LinearLayout)findViewById(R.id.fund_flow_fail);
		fund_flow_success=(LinearLayout)findViewById(R.id.fund_flow_success);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
	}
	
	/**
	 * 检查申请申请状态
	 * @param state 查询状态 1:申请等待中 2：申请失败 3：申请成功
	 */
	private void checkState(int state){

		// Each known state shows exactly one panel and hides the other two; a value outside 1 to 3
		// changes nothing.
		if(state==1){
			fund_flow_wait.setVisibility(View.VISIBLE);
			fund_flow_fail.setVisibility(View.GONE);
			fund_flow_success.setVisibility(View.GONE);
		}else if(state==2){
			fund_flow_wait.setVisibility(View.GONE);
			fund_flow_fail.setVisibility(View.VISIBLE);
			fund_flow_success.setVisibility(View.GONE);
		}else if(state==3){
			fund_flow_wait.setVisibility(View.GONE);
			fund_flow_fail.setVisibility(View.GONE);
			fund_flow_success.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			// Loan_FlowOneAty, Loan_FlowTwoAty and Loan_FlowThreeAty must have set their instance
			// fields before this runs; the back key repeats the same steps.
			Loan_FlowOneAty.instance.finish();
			Loan_FlowTwoAty.instance.finish();
			Loan_FlowThreeAty.instance.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Loan_FlowOneAty.instance.finish();
			Loan_FlowTwoAty.instance.finish();
			Loan_FlowThreeAty.instance.finish();
			return true;
		}
		// Only back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
