/*
 * Drives a car loan form: it looks up views on the host activity, runs three chained server
 * requests to fill the car_PP, car_cx and car_dk spinners and the insurance grids, and merges the
 * chosen values into the JSON passed in through the intent before opening the next screen.
 * Choosing in car_PP requests the car_cx list. Choosing in car_cx requests insurance data and
 * shows that entry's picture, configuration HTML and price. Toggling insurance entries adds to or
 * subtracts from the price text, and text watchers keep total equal to price times quantity. init
 * must run before any listener fires, because it sets the views and jsonObj they use.
 */
package com.cf.anm.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.cf.anm.adapter.Loan_CarCheckAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.custom.MyGridView;
import com.cf.anm.entity.Loan_CarDtoBean;
import com.cf.anm.entity.Loan_RepaymentPeriodBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购车贷款申请页（左）
 */
public class LoanCarLeftFragment extends Fragment {
	Spinner car_PP;  //品牌
	Spinner car_cx;  //车型
	Spinner car_dk; //贷款期限
	private TextView number;  //购买数量
	private TextView pirce;  //车辆价格
	private TextView total;  //车辆总额
	private ImageView imag; //车辆图片
	private EditText note; //备注
	private MyGridView safe; //基本险种
	private MyGridView optional; //可选险种
	private Button next;
	Loan_CarCheckAdp checkAdapter_safe,checkAdapter_optional;
	List<String> mData_safe;  //基本险种显示的数据
	List<String> mData_optional; //可选险种显示的数据
	/**
	 * Server lists behind car_PP, car_cx and the insurance grids. Spinner positions index straight
	 * into list_pp and list_cx, so each list must be the one its spinner's adapter was built from.
	 */
	List<Loan_CarDtoBean> list_pp;
	List<Loan_CarDtoBean> list_cx;
	List<Loan_CarDtoBean> list_xx;
	/**
	 * Repayment periods behind car_dk; the selected name, minus 个月, becomes repaymentTime.
	 */
	List<Loan_RepaymentPeriodBean> list_dk;
	/**
	 * Reused for every spinner; each response replaces it with a fresh adapter.
	 */
	private ArrayAdapter adapter;
	/**
	 * Parsed from the activity's "json" extra in initView and extended in onClickNext, so it
	 * carries earlier form data on to the next screen.
	 */
	private JSONObject jsonObj;
	private ImageView back;
	private SysApplication sysApplication;
	private Intent intent;
	private WebView allocation;
	/**
	 * Set by the spinner listeners and copied into jsonObj on submit; each stays null until its
	 * spinner reports a selection.
	 */
	private String carType;
	private String brand;
	private String repaymentTime;
	/**
	 * Sent unchanged as loanCarType with every submission.
	 */
	private String loanCarType="1";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loan_car_left, container, false);
		return view;
	}
	/**
	 * Views are found through the activity rather than in onCreateView, so the inflated layout
	 * must already be attached. init also assigns back and next, so the listeners must be added
	 * after it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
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
	}
	
	/**
	 * Only the quantity is validated: empty text or "0" after trimming shows a toast and stops.
	 * Otherwise every form value is written into jsonObj, the host activity is registered with
	 * SysApplication, and the JSON string goes to Loan_CarThreeAty as the "obj" extra.
	 */
	private void onClickNext() {
		if("".equals(number.getText().toString())){
			ToastTools.show(getActivity(), "请输入数量!");
		}else if("0".equals(number.getText().toString().trim())){
			ToastTools.show(getActivity(), "请输入正确数量");
		}else {
			
			jsonObj.put("carType", carType);
			jsonObj.put("repaymentTime", repaymentTime);
			jsonObj.put("brand", brand);
			jsonObj.put("carNumber", number.getText().toString().trim());
			jsonObj.put("price", pirce.getText().toString().trim());
			jsonObj.put("totalPrice", total.getText().toString().trim());
			jsonObj.put("loanRemark", note.getText().toString());
			jsonObj.put("loanCarType", loanCarType);
			String obj = jsonObj.toString();
			sysApplication.addActivity(getActivity());
			Intent intent = new Intent(getActivity(),Loan_CarThreeAty.class);
			
		    intent.putExtra("obj", obj);
			startActivity(intent);
		}
	}
	
	
	/**
	 * Starts the chain with the first request and wires the three spinners so each selection
	 * fetches or derives the next value.
	 */
	public void init(){
		initView();
		//需要传的参数
		JSONObject obj = new JSONObject();
		// "0" is sent with type "pp", so this response fills both car_PP and car_dk.
		obj.put("brand", "0");
		selectDTO(obj,"pp");
		// Setting an adapter normally makes a spinner report its first item as selected, so each
		// list that arrives also fires the next request without user input.
		car_PP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject json = new JSONObject();
				json.put("brand", "1");
				json.put("carCode",list_pp.get(position).getCarCode());
				selectDTO(json,"cx");
				brand = list_pp.get(position).getCarName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		car_cx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject json = new JSONObject();
				json.put("brand", "2");
				json.put("carCode",list_cx.get(position).getCarCode());
				// Requests the insurance data for the chosen car_cx entry.
				selectDTO(json,"xx");
				ImageLoader.getInstance().displayImage(list_cx.get(position).getPicture(), imag);
				allocation.loadDataWithBaseURL(null, list_cx.get(position).getConfigMsg(), "text/html", "utf-8", null);
				carType = list_cx.get(position).getCarName();
				// Writing the base price fires the price watcher, which recomputes total. It also
				// drops any insurance amounts added for the previous entry, and the "xx" response
				// then rebuilds both grids.
				pirce.setText(list_cx.get(position).getPrice());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		car_dk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String dictname = list_dk.get(position).getDictname();
				// For example "12个月" becomes "12".
				repaymentTime = dictname.replace("个月", "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	AsyncRequestServiceBank asyncRequestServiceBank;
	/**
	 * Each call builds a new request on the same endpoint and posts json. The callback captures
	 * type to decide which views the response fills. Responses are ignored when the request fails
	 * or the fragment no longer has an activity.
	 */
	public void  selectDTO(JSONObject json,final String type){
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_CAR_LOAN_DEFAULT());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {				
			}			
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				if (resultMsg.getResult() && getActivity() != null) {
					JSONObject infoJSON = JSON.parseObject(resultMsg.getResultInfo().toString());
					JSONArray jsonArray1 = infoJSON.getJSONArray("loanList");
					JSONArray jsonArray2 = infoJSON.getJSONArray("repaymentList");
					if (type.equals("pp")) {
						list_pp = JSONArray.parseArray(jsonArray1.toString(), Loan_CarDtoBean.class);
						adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, list_pp);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						car_PP.setAdapter(adapter);
						// The repayment list arrives only with the "pp" response, so car_dk is
						// filled once per init.
						list_dk = JSONArray.parseArray(jsonArray2.toString(), Loan_RepaymentPeriodBean.class);
						adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, list_dk);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						car_dk.setAdapter(adapter);
					}else if (type.equals("cx")) {
						list_cx  =JSONArray.parseArray(jsonArray1.toString(), Loan_CarDtoBean.class);
						adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, list_cx);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						car_cx.setAdapter(adapter);
					}else if (type.equals("xx")) {
						list_xx = JSONArray.parseArray(jsonArray1.toString(), Loan_CarDtoBean.class);
						mData_safe = new ArrayList<String>();
						// With an empty list, both grids keep their previous contents.
						if (!(list_xx.size()<=0)) {
							 // insure is a comma-separated list of name:amount entries, and each
							 // whole entry is one grid item.
							 String[] temp = list_xx.get(0).getInsure().split(",");  
			                 for (int i =0; i < temp.length; i++) {  
			                        mData_safe.add(temp[i]);
							 }
							checkAdapter_safe = new Loan_CarCheckAdp(getActivity(), mData_safe);
							checkAdapter_safe.setChange(new Loan_CarCheckAdp.myCheckChange() {
								// pd is the new checked state. The amount after the colon is added
								// to or subtracted from the current price text. For example, price
								// "100000" with entry "x:500" checked gives "100500.0", and the
								// price watcher then updates total.
								public void checkChange(int position, boolean pd) {
									String[] nr = mData_safe.get(position).split(":");
									Float p = Float.parseFloat(pirce.getText()+"");
									Float nrInt = Float.parseFloat(nr[1]);
									if (pd) {
										pirce.setText((nrInt+p)+"");
									}else {
										pirce.setText((p-nrInt)+"");
									}
								}
							});
							safe.setAdapter(checkAdapter_safe);
							checkAdapter_safe.notifyDataSetChanged();
							//可选险种
							mData_optional = new ArrayList<String>();
							 // freeSelect uses the same comma list, but colons are shown as
							 // spaces, so the amount is read back from the second space-separated
							 // part. An empty value leaves the grid empty.
							 String strTemp = list_xx.get(0).getFreeSelect();
							 if(!TextUtils.isEmpty(strTemp)){
								 String[] temp1 = strTemp.split(",");
								 for (int i = 0; i < temp1.length; i++) {
									 mData_optional.add(temp1[i].replaceAll(":", " "));
								}
							 }
							 checkAdapter_optional = new Loan_CarCheckAdp(getActivity(), mData_optional);
							 checkAdapter_optional.setChange(new Loan_CarCheckAdp.myCheckChange() {
								 public void checkChange(int position, boolean pd) {
									 Float p = Float.parseFloat(pirce.getText()+"");
									 // For example, "x:300" is displayed as "x 300" and split back
									 // to 300.
									 Float wb = Float.parseFloat(mData_optional.get(position).split(" ")[1]);
										if (pd) {
											pirce.setText((wb+p)+"");
										}else {
											pirce.setText((p-wb)+"");
										}
								 }
							});
							 optional.setAdapter(checkAdapter_optional);
							 checkAdapter_optional.notifyDataSetChanged();
}
					}else {
						checkAdapter_safe.notifyDataSetChanged();
					}
			}
		 }
	 });
		// Runs asynchronously; views change only when the callback above runs.
		asyncRequestServiceBank.execute(json.toString());	
	}	
	
	/**
	 * jsonObj comes from the "json" extra and is the same object later submitted. Every view is
	 * looked up on the activity, not on the fragment's own view.
	 */
	private void initView(){
		intent = getActivity().getIntent();
		String json = intent.getStringExtra("json");
		back = (ImageView)getActivity().findViewById(R.id.back);
		jsonObj = (JSONObject) JSON.parse(json);
		sysApplication = (SysApplication)getActivity().getApplication();
		car_PP = (Spinner)getActivity().findViewById(R.id.loan_two_pp);
		car_cx = (Spinner)getActivity().findViewById(R.id.loan_two_cx);
		car_dk = (Spinner)getActivity().findViewById(R.id.loan_two_dk);
		number = (TextView)getActivity().findViewById(R.id.loan_two_number);
		pirce = (TextView)getActivity().findViewById(R.id.loan_two_pirce);
		total = (TextView)getActivity().findViewById(R.id.loan_two_total);
		imag =(ImageView)getActivity().findViewById(R.id.loan_two_imag);
		note = (EditText)getActivity().findViewById(R.id.loan_two_note);
		safe = (MyGridView)getActivity().findViewById(R.id.loan_two_safe);
		next = (Button)getActivity().findViewById(R.id.loan2_two_next);
		optional = (MyGridView) getActivity().findViewById(R.id.loan_two_optional);
		allocation = (WebView) getActivity().findViewById(R.id.loan_two_allocation);
		
		 // Both watchers set total to price × quantity using BigDecimal, so "150000" × "2" gives
		 // "300000". Any parse failure, such as an empty quantity, sets total to "0".
		 number.addTextChangedListener(new TextWatcher() {

			 @Override
			 public void onTextChanged(CharSequence s, int start, int before,
					 int count) {
				 String text = number.getText()+"";
				 try {
					 total.setText(new BigDecimal(pirce.getText()+"").multiply(new BigDecimal(text))+"");
				 } catch (Exception e) {
					 total.setText("0");
				 }
			 }

			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count,
					 int after) {
			 }

			 @Override
			 public void afterTextChanged(Editable s) {
			 }
		 });
		 
		 // Uses the same calculation, so insurance toggles and model changes that rewrite the
		 // price also refresh the total.
		 pirce.addTextChangedListener(new TextWatcher() {

			 @Override
			 public void onTextChanged(CharSequence s, int start, int before,
					 int count) {
				 String text = number.getText()+"";
				 try {
					 total.setText(new BigDecimal(pirce.getText()+"").multiply(new BigDecimal(text))+"");
				 } catch (Exception e) {
					 total.setText("0");
				 }
				}

			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count,
					 int after) {
			 }

			 @Override
			 public void afterTextChanged(Editable s) {
			 }
		 });
	}
	   /**
	    * The positive button calls sysApplication.exit() and then finishes the activity; the
	    * negative one only finishes it.
	    */
	   private void showDialog(Context context) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("是否取消申请？"); 
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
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
  /**
   * When the fragment is shown again, the quantity is cleared, and its watcher then sets total to
   * "0". The next button also gets a fresh listener that calls onClickNext.
   */
  @Override
    public void onHiddenChanged(boolean hidden) {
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
