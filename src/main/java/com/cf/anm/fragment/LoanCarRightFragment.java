/*
 * Collects the car details of a loan application: quantity, brand, model, unit price, note and
 * repayment cycle. It also shows a running total of price times quantity. On Next, it validates
 * the fields and writes them into the JSON object that arrived as the hosting activity's "json"
 * extra. It then starts Loan_CarThreeAty with the result as the "obj" extra. The cycle spinner is
 * filled by an asynchronous request whose response list is kept in list_dk and indexed by the
 * spinner position. init must run before the listeners are attached, because it looks up every
 * view through the activity.
 */
package com.cf.anm.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Loan_CarThreeAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.entity.Loan_RepaymentPeriodBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

import java.math.BigDecimal;
import java.util.List;

public class LoanCarRightFragment extends Fragment {
		private Intent intent;
		private SysApplication sysApplication;
		private Button next;
		private JSONObject jsonObj;
		private EditText number,brand,Models,pirce,note;
		private TextView total;
		private Spinner Cycle;
		private ImageView back;
		/**
		 * Sent unchanged as the "loanCarType" value of every submitted payload.
		 */
		private String loanCarType = "2";
		private ArrayAdapter adapter;
		/**
		 * Backing list of the spinner adapter; null until the repayment-period request succeeds.
		 */
		List<Loan_RepaymentPeriodBean> list_dk;
		/**
		 * Holds the dictname of the selected period; it stays null until the spinner reports a
		 * selection, and is then written to "repaymentTime".
		 */
		private String repaymentTime;//还款周期
		private AsyncRequestServiceBank asyncRequestServiceBank;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
				View loan = inflater.inflate(R.layout.loan_car_right, container, false);
				return loan;
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
				super.onActivityCreated(savedInstanceState);
				init();
				//返回按钮点击监听
				back.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
									showDialog(getActivity());
							}
				});
				next.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
								onClickNext();
						}
				});
				// This watcher and the one on price compute the same product, so editing either
				// field updates the total; for example, price "12.5" and quantity "3" give "37.5".
				number.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
								// Reads both fields directly rather than the changed text, so the
								// current value of the other field is always used.
								String sun = number.getText()+"";
								try{
										total.setText(new BigDecimal(pirce.getText()+"").multiply(new BigDecimal(sun))+"");
								}catch(Exception e){
										// An empty or non-numeric field makes the BigDecimal
										// constructor throw, so the total falls back to "0".
										total.setText("0");}
						}
						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}
						@Override
						public void afterTextChanged(Editable arg0) {}
			});
				pirce.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
							String sun = number.getText()+"";
							try{
									total.setText(new BigDecimal(pirce.getText()+"").multiply(new BigDecimal(sun))+"");
							}catch(Exception e){
									total.setText("0");}
					}
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}
					@Override
					public void afterTextChanged(Editable arg0) {}
		});
		}
		
		
	
		/**
		 * 点击下一步按钮监听
		 */
		private void onClickNext(){
			// Checks run in this order, and only the first failing one shows its toast. Quantity
			// is compared untrimmed, and only the exact text "0" counts as zero.
			if("".equals(number.getText().toString())){
					ToastTools.show(getActivity(), "请输入数量!");
			}else if("0".equals(number.getText().toString())){
					ToastTools.show(getActivity(), "请输入正确数量!");
			}else if("".equals(brand.getText().toString().trim())){
					ToastTools.show(getActivity(), "请输入品牌!");
			}else if("".equals(Models.getText().toString().trim())){
					ToastTools.show(getActivity(), "请输入车型!");
			}else if("".equals(pirce.getText().toString().trim())){
					ToastTools.show(getActivity(), "请输入单价!");
			}else{ 
				 	// Keys are put into the object parsed from the incoming intent, so a second
				 	// press overwrites the same keys rather than adding new ones.
				 	jsonObj.put("carType", Models.getText().toString().trim());
				 	jsonObj.put("repaymentTime", repaymentTime);
				 	jsonObj.put("brand", brand.getText().toString().trim());
				 	jsonObj.put("carNumber",number.getText().toString().trim());
					jsonObj.put("price",pirce.getText().toString().trim());
					// The total is taken from the displayed text, so it is whatever the watchers
					// last wrote, including "0" after a parse failure.
					jsonObj.put("totalPrice", total.getText().toString().trim());
					jsonObj.put("loanRemark", note.getText().toString());
					jsonObj.put("loanCarType", loanCarType);
					String json = jsonObj.toString();
					// The hosting activity is registered with the application object before the
					// next screen starts.
					sysApplication.addActivity(getActivity());   
					Intent intent =  new Intent(getActivity(),Loan_CarThreeAty.class);
					intent.putExtra("obj", json);
					startActivity(intent);
			}
		}
		/**
		 * 初始化
		 */
		private void init(){
			intent = getActivity().getIntent();
			// Parsed into jsonObj below and reused as the base of the outgoing payload.
			String str = intent.getStringExtra("json");
			back = (ImageView) getActivity().findViewById(R.id.back);
			sysApplication = (SysApplication) getActivity().getApplication();
			jsonObj = (JSONObject)JSON.parse(str);
			next = (Button) getActivity().findViewById(R.id.loan2_two_next);
			number = (EditText) getActivity().findViewById(R.id.loan_two_2_number);
			brand = (EditText) getActivity().findViewById(R.id.loan_two_2_brand);
			Models = (EditText) getActivity().findViewById(R.id.loan_two_2_Models);
			pirce = (EditText) getActivity().findViewById(R.id.loan_two_2_pirce);
			total =(TextView) getActivity().findViewById(R.id.loan_two_2_total);
			note = (EditText) getActivity().findViewById(R.id.loan_two_2_note);
			Cycle = (Spinner) getActivity().findViewById(R.id.loan_two_2_Cycle);
			// Request body for the repayment-period lookup is {"brand":"0"}.
			JSONObject json = new JSONObject();
			json.put("brand", "0");
			selectDTO(json);		
			Cycle.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {  
		        @Override  
		        public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {  
		        		// The spinner position maps one-to-one onto list_dk because the adapter
		        		// was built from that same list.
		        		repaymentTime=	list_dk.get(arg2).getDictname();
		        }  
		        @Override  
		        public void onNothingSelected(AdapterView<?> arg0) {  
		        }  
		     });  
		}
		/**
		 * Posts the given JSON to the car-loan default URL. On success, it reads the
		 * "repaymentList" array from the result, converts it to beans, and binds them to the
		 * spinner; ArrayAdapter labels each row with the bean's toString.
		 */
		public void selectDTO(JSONObject json){
			asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_CAR_LOAN_DEFAULT());
			asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
					public void AsyncRequestStart(){}
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
							// The getActivity() check skips the update when the fragment has
							// already been detached before the response arrives.
							if(resultMsg.getResult() && getActivity() != null){
									JSONObject jsonObj = JSON.parseObject(resultMsg.getResultInfo().toString());
									JSONArray jsonArray2 = jsonObj.getJSONArray("repaymentList");
									list_dk = JSONArray.parseArray(jsonArray2.toString(),Loan_RepaymentPeriodBean.class);
									adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list_dk);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									Cycle.setAdapter(adapter);
							}
					}
			});
			asyncRequestServiceBank.execute(json.toString());	
		}
		/**
		 * 返回按钮监听
		 */
		private  void  showDialog(Context context){
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("是否取消申请？");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
								// Confirming exits through the application object and then
								// finishes the current activity; the negative button only finishes
								// the current activity.
								sysApplication.exit();
								getActivity().finish();
						}
				});
				builder.setNegativeButton("返回上一页", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
								getActivity().finish();
						}
				});
				builder.show();
		}
		@Override
		public void onHiddenChanged(boolean hidden) {
				// On being shown again, the quantity is cleared, which fires its watcher and
				// resets the total to "0". The Next listener is then attached again.
				if(!hidden){
						number.setText("");
						next.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
										onClickNext();
								}
						});
				}
				super.onHiddenChanged(hidden);
		}
		
		
}
