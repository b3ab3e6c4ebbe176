/*
 * Shows the details of one loan application passed in through the intent, then fetches its current
 * audit state from the server. The "type" entry decides which bean is read: "car" fills the fields
 * from a Loan_DetailBean, including the car number, while any other value reads a
 * Loan_FlowDetailBean and hides the loan_sele_linear block. Both paths send the bean's flow id to
 * the loan-state URL and, when the request succeeds, map the returned auditStatus into the four
 * audit views. returnDate turns the millisecond timestamps into dates.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Loan_DetailBean;
import com.cf.anm.entity.Loan_FlowDetailBean;
import com.cf.anm.entity.Loan_ScheduleBean;
import com.cf.anm.entity.ResultMsgBean;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Loan_DetailAty extends BaseAty {

	/**
	 * The four loan_sele_audit* views are filled only by the asynchronous state request; the rest
	 * come straight from the intent bean.
	 */
	private TextView loanMoney, loanMoneyId, belongArea, loanTime,
			head, headAddress, branchAddress, repaymentTime,carNumber,loan_sele_auditName, loan_sele_auditContent,
			loan_sele_auditTime, loan_sele_auditStatus;

	Loan_DetailBean loanDetail;
	Loan_FlowDetailBean loanFlowDetail;
	private LinearLayout loan_lin;
	private String type;
	private AsyncRequestServiceBank asyncRequestServiceBank; // 后台请求数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_select_detaiel);
		loan_lin=(LinearLayout) findViewById(R.id.loan_sele_linear);
		// init() must follow setContentView, since it looks the views up in that layout.
		init();
		// The caller must put a bundle under "data" holding a "type" string and a matching bean
		// under "value".
		Bundle data = this.getIntent().getBundleExtra("data");
		type = data.getString("type");
		if (type.equals("car")) {
			loanDetail = (Loan_DetailBean) data.get("value");
			loanMoneyId.setText(loanDetail.getLoanCarId());
			belongArea.setText(loanDetail.getBelongArea());
			// The bean's create time must be a string of epoch milliseconds for returnDate to
			// parse.
			loanTime.setText(returnDate(loanDetail.getCreateTime()));
			head.setText(loanDetail.getHead());
			headAddress.setText(loanDetail.getHeadAddress());
			branchAddress.setText(loanDetail.getBranchAddress());
			loanMoney.setText(loanDetail.getTotalPrice());
			repaymentTime.setText(loanDetail.getRepaymentTime());
			carNumber.setText(loanDetail.getCarNumber());
			String id = loanDetail.getFlowId();
			// The flow id goes out as the obj query parameter; execute("") below starts the
			// request and the result comes back through AsyncRequestEnd.
			asyncRequestServiceBank = new AsyncRequestServiceBank(
					Constants.URL_SELECT_LOAN_STATE() + "?obj=" + id);
			asyncRequestServiceBank
					.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

						@Override
						public void AsyncRequestStart() {
						}

						@Override
						public void AsyncRequestEnd(ResultMsgBean resultMsg) {
							// On a failed request or a null parse result nothing is written, so
							// the audit views keep their layout text.
							if (resultMsg.getResult()) {
								JSONObject jsonObject = (JSONObject) JSON
										.parse(resultMsg.getResultInfo()
												.toString());
								if (jsonObject != null) { 
									String s = jsonObject.getString("auditStatus");
									// Loan_ScheduleBean here only carries the values from the JSON
									// to the views.
									Loan_ScheduleBean l = new Loan_ScheduleBean();
									// A "wait" status has no audit yet, so name, content and time
									// are blanked rather than read from the JSON.
									if (s.equals("wait")) {
										l.setAuditContent("");
										l.setAuditName("");
										l.setAuditTime("");
									} else {
										// The auditName value goes into the name field and
										// auditContent into the content field.
										l.setAuditContent(jsonObject
												.getString("auditContent"));
										l.setAuditName(jsonObject
												.getString("auditName"));
										l.setAuditTime(jsonObject.getString("auditTime"));
									}
									// Maps the server code to display text: "wait" gives "申请中",
									// "disagree" gives "未通过", "agree" gives "通过"; any other code
									// leaves setAuditStatus uncalled.
									if (s.equals("wait")) {
										l.setAuditStatus("申请中");
									} else if (s.equals("disagree")) {
										l.setAuditStatus("未通过");
									} else if (s.equals("agree")) {
										l.setAuditStatus("通过");
									}
									loan_sele_auditName.setText(l.getAuditName());
									loan_sele_auditContent.setText(l
											.getAuditContent());
									loan_sele_auditTime.setText(l
											.getAuditTime());
									loan_sele_auditStatus.setText(l
											.getAuditStatus());
								}
							}
						}

					});
			asyncRequestServiceBank.execute("");
		}
		else{
			// Any type other than "car" lands here: same request and display, but no car number is
			// set and the loan_lin block is hidden.
			loanFlowDetail = (Loan_FlowDetailBean) data.get("value");
			loanMoneyId.setText(loanFlowDetail.getLoanMoneyId());
			belongArea.setText(loanFlowDetail.getBelongArea());
			loanTime.setText(returnDate(loanFlowDetail.getLoanTime()));
			head.setText(loanFlowDetail.getHead());
			headAddress.setText(loanFlowDetail.getHeadAddress());
			branchAddress.setText(loanFlowDetail.getBranchAddress());
			loanMoney.setText(loanFlowDetail.getLoanMoney());
			repaymentTime.setText(loanFlowDetail.getRepaymentTime());
			loan_lin.setVisibility(View.GONE);
			String id = loanFlowDetail.getFlowId();
			asyncRequestServiceBank = new AsyncRequestServiceBank(
					Constants.URL_SELECT_LOAN_STATE() + "?obj=" + id);
			asyncRequestServiceBank
					.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

						@Override
						public void AsyncRequestStart() {
						}

						@Override
						public void AsyncRequestEnd(ResultMsgBean resultMsg) {
							// Same handling as the car branch's callback, writing into the same
							// four audit views.
							if (resultMsg.getResult()) {
								JSONObject jsonObject = (JSONObject) JSON
										.parse(resultMsg.getResultInfo()
												.toString());
								if (jsonObject != null) {
									String s = jsonObject.getString("auditStatus");
									Loan_ScheduleBean l = new Loan_ScheduleBean();
									if (s.equals("wait")) {
										l.setAuditContent("");
										l.setAuditName("");
										l.setAuditTime("");
									} else {
										l.setAuditContent(jsonObject
												.getString("auditContent"));
										l.setAuditName(jsonObject
												.getString("auditName"));
										l.setAuditTime(jsonObject.getString("auditTime"));
									}
									if (s.equals("wait")) {
										l.setAuditStatus("申请中");
									} else if (s.equals("disagree")) {
										l.setAuditStatus("未通过");
									} else if (s.equals("agree")) {
										l.setAuditStatus("通过");
									}
									loan_sele_auditName.setText(l.getAuditName());
									loan_sele_auditContent.setText(l
											.getAuditContent());
									loan_sele_auditTime.setText(l
											.getAuditTime());
									loan_sele_auditStatus.setText(l
											.getAuditStatus());
								}
							}
						}

					});
			asyncRequestServiceBank.execute("");
		}
	

	}

	/**
	 * Binds each detail TextView by id; loan_lin is bound separately in onCreate.
	 */
	private void init() {
		loanMoney = (TextView) findViewById(R.id.loan_sele_loanMoney);
		loanMoneyId = (TextView) findViewById(R.id.loan_sele_id);
		belongArea = (TextView) findViewById(R.id.loan_sele_belongArea);
		loanTime = (TextView) findViewById(R.id.loan_sele_loanTime);
		head = (TextView) findViewById(R.id.loan_sele_head);
		headAddress = (TextView) findViewById(R.id.loan_sele_headAddress);
		branchAddress = (TextView) findViewById(R.id.loan_sele_branchAddress);
		repaymentTime = (TextView) findViewById(R.id.loan_sele_repaymentTime);
		carNumber=(TextView)findViewById(R.id.loan_sele_carNumber);
		loan_sele_auditName = (TextView) findViewById(R.id.loan_sele_auditName);
		loan_sele_auditContent = (TextView) findViewById(R.id.loan_sele_auditContent);
		loan_sele_auditTime = (TextView) findViewById(R.id.loan_sele_auditTime);
		loan_sele_auditStatus = (TextView) findViewById(R.id.loan_sele_auditStatus);
		
	}

	// 时间戳转换日期方法
	public String returnDate(String date) {
		// A new SimpleDateFormat is made per call and uses the default time zone. Example:
		// "86400000" is one day after the epoch and formats as 1970-01-02 in UTC, while a
		// non-numeric string makes Long.parseLong throw NumberFormatException.
		DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
		Timestamp timestamp = new Timestamp(Long.parseLong(date));
		return df3.format(timestamp);
	}

}
