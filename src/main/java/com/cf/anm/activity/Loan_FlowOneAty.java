/*
 * The first step of a loan application. On creation it asks the bank service for the site's stored
 * details and fills the form with them. It lets the user pick a network-entry date and, on the
 * next button, checks the fields in a fixed order, stopping at the first failure with a message.
 * When every check passes, it hands all eight values as string extras to Loan_FlowTwoAty. The
 * static instance field lets later steps close this screen, and a single confirmation dialog
 * serves both cancelling and downloading a materials document, told apart by its message text.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.FileChoiceTools;
import com.cf.anm.utils.ToastTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @see 网贷填写基础信息1
 */
public class Loan_FlowOneAty extends BaseAty implements View.OnClickListener{
	
	/**
	 * Editable site and person-in-charge fields; they are prefilled from the server but stay
	 * editable, and every value is validated again on the next button.
	 */
	private EditText fund_flow_branchId,fund_flow_branchName,fund_flow_belongArea
	                 ,fund_flow_branchAddress,fund_flow_head,fund_flow_headAddress,fund_flow_headCarNo;
	
	/**
	 * The activation date is held as the text of a Button rather than an EditText, so it is set by
	 * the date picker and read back with getText like the other fields.
	 */
	private Button fund_flow_activatedTime,fund_flow_button_next;
	private AsyncRequestServiceBank asyncRequestServiceBank;
	/**
	 * Parsed from the activation-date button text on each next-button click and compared with
	 * curDate.
	 */
	private Date endtime;
	private ImageView back;
	/**
	 * Local target path handed to downFile, and also shown in the success toast.
	 */
	public static String SDPATH=Environment.getExternalStorageDirectory()+"/网点贷款所需资料.docx/" ;
    /**
     * Remote address of the materials document, passed to downFile together with SDPATH.
     */
    public static String LOADPATH="http://203.0.113.15:8080/anefp/other/%E7%BD%91%E7%82%B9%E8%B4%B7%E6%AC%BE%E6%89%80%E9%9C%80%E8%B5%84%E6%96%99.docx";
	private FileChoiceTools fileUtile;
	private TextView load_info;
	/**
	 * Loading dialog that is created when the handler receives what 1 and dismissed when it
	 * receives 122112; it is null until the first such message arrives.
	 */
	private Dialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_flowone);
		// Views must be bound before initUserinfo runs, because its callback writes straight into
		// these fields.
		initPageControls();
		initUserinfo();
		fileUtile = new FileChoiceTools(Loan_FlowOneAty.this);
		instance=this;
	    // The yyyy-MM-dd pattern is what the next button uses to parse the activation date; text
	    // in any other shape throws ParseException.
	    formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
	    // Captured once at creation, so a screen left open across midnight still compares against
	    // the day it was opened.
	    curDate =new   Date(System.currentTimeMillis());
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference only if no newer instance has replaced it, so destroying an
		// old screen does not drop the current one.
		if(instance==this){
			instance=null;
		}
		super.onDestroy();
	}
	
	/**
	 * 初始化用户信息
	 */
	private void initUserinfo() {
		// The request identifies the current site and user so the server can return that site's
		// basic loan details.
		JSONObject object = new JSONObject();
		object.put("siteId", sysApplication.getUserinfo().getSiteId());
		object.put("userId", sysApplication.GetUserID());
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_CAR_LOAN_USERINFO());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
			}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// Fields are filled only when the call succeeded, the code is "1000" and
				// resultInfo is present; otherwise the form stays empty for manual input.
				if(resultMsg.getResult()){
					if(resultMsg.getResultCode().equals("1000")){
						if(resultMsg.getResultInfo()!=null){
							// The site details sit under the loanBasic key of the result object,
							// and each value is copied into its matching field.
							JSONObject temp = ((JSONObject)resultMsg.getResultInfo()).getJSONObject("loanBasic");
							fund_flow_branchId.setText(temp.getString("siteCode"));//网点编号
							fund_flow_activatedTime.setText(temp.getString("startDate"));//入网时间
							fund_flow_belongArea.setText(temp.getString("area"));//所属区域
							fund_flow_branchAddress.setText(temp.getString("siteAdd"));//网点地址
							fund_flow_branchName.setText(temp.getString("siteName"));//网点名称
							fund_flow_head.setText(temp.getString("name"));//负责人
							fund_flow_headAddress.setText(temp.getString("nameAdd"));//负责人地址
							fund_flow_headCarNo.setText(temp.getString("idCard"));//负责人身份证号
						}
					}
				}
			}
		});
		asyncRequestServiceBank.execute(object.toString());
	}

	/**
	 * 初始化控件
	 */
	private void initPageControls() {
		load_info = (TextView) findViewById(R.id.load_info);
		fund_flow_branchId=(EditText)findViewById(R.id.fund_flow_branchId);
		fund_flow_activatedTime=(Button)findViewById(R.id.fund_flow_activatedTime);
		fund_flow_belongArea=(EditText)findViewById(R.id.fund_flow_belongArea);
		fund_flow_branchAddress=(EditText)findViewById(R.id.fund_flow_branchAddress);
		fund_flow_branchName=(EditText)findViewById(R.id.fund_flow_branchName);
		fund_flow_head=(EditText)findViewById(R.id.fund_flow_head);
		fund_flow_headAddress=(EditText)findViewById(R.id.fund_flow_headAddress);
		fund_flow_headCarNo=(EditText)findViewById(R.id.fund_flow_headCarNo);
		
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		fund_flow_activatedTime.setOnClickListener(this);
		fund_flow_button_next=(Button)findViewById(R.id.fund_flow_button_next);
		fund_flow_button_next.setOnClickListener(this);
		load_info.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key is consumed and routed to the same cancel confirmation as the back
			// icon, so the screen never closes without asking.
			over("是否取消申请？");
			return true;
			}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 时间控件,判断入网时间
	 */
	public static Loan_FlowOneAty instance = null;
	Date curDate;
	TextView deleteTtextTemp;
	SimpleDateFormat   formatter;
	
	
	/**
	 * 按钮点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			over("是否取消申请？");
			break;
		case R.id.load_info:
			over("确定下载?");
			break;
		case R.id.fund_flow_activatedTime:
			// The Calendar starts at now, so the picker opens on today's date; it is updated to
			// the chosen day before being formatted into the button.
			final Calendar c = Calendar.getInstance();
			DatePickerDialog dialog = new DatePickerDialog(
					Loan_FlowOneAty.this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							c.set(year, monthOfYear, dayOfMonth);
							fund_flow_activatedTime.setText(DateFormat.format("yyy-MM-dd", c));
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		case R.id.fund_flow_button_next:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			try {
				// The date text is parsed before any check runs; on a ParseException, endtime
				// keeps whatever value it held before.
				endtime   =   formatter.parse(fund_flow_activatedTime.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}   
			// Only the first failing check shows a message: with an empty site name and a bad ID
			// number, for example, only the name message appears.
			if(fund_flow_branchId.getText().toString().trim().equals("")){
				Toast.makeText(this, "网点编号不能为空", Toast.LENGTH_SHORT).show();
			}else if(fund_flow_branchName.getText().toString().trim().equals("")){
				Toast.makeText(this, "网点名称不能为空", Toast.LENGTH_SHORT).show();
			}else if(fund_flow_activatedTime.getText().toString().trim().equals("")){
				Toast.makeText(this, "入网日期不能为空", Toast.LENGTH_SHORT).show();
			}else if(endtime.after(curDate)){
				ToastTools.show(getBaseContext(), "入网时间应大于当前时间");
			}
			else if(fund_flow_belongArea.getText().toString().trim().equals("")){
				Toast.makeText(this, "所属区域不能为空", Toast.LENGTH_SHORT).show();
			}else if(fund_flow_branchAddress.getText().toString().trim().equals("")){
				Toast.makeText(this, "网点地址不能为空", Toast.LENGTH_SHORT).show();
			}else if(fund_flow_head.getText().toString().trim().equals("")){
				Toast.makeText(this, "负责人不能为空", Toast.LENGTH_SHORT).show();
			}else if(fund_flow_headCarNo.getText().toString().trim().equals("")){
				Toast.makeText(this, "负责人身份证号码不能为空", Toast.LENGTH_SHORT).show();
			}else if(fund_flow_headAddress.getText().toString().trim().equals("")){
				Toast.makeText(this, "负责人地址不能为空", Toast.LENGTH_SHORT).show();	
			}else if(!fund_flow_headCarNo.getText().toString().trim().
					matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")){
				ToastTools.show(this, "请输入正确的负责人身份证！");
			}else{
				// These keys must match the ones Loan_FlowTwoAty reads from its extras; the values
				// are sent untrimmed.
				bundle.putString("fund_flow_branchId", fund_flow_branchId.getText().toString());
			    bundle.putString("fund_flow_activatedTime", fund_flow_activatedTime.getText().toString());
				bundle.putString("fund_flow_belongArea", fund_flow_belongArea.getText().toString());
			    bundle.putString("fund_flow_branchAddress", fund_flow_branchAddress.getText().toString());
			    bundle.putString("fund_flow_branchName", fund_flow_branchName.getText().toString());
			    bundle.putString("fund_flow_head", fund_flow_head.getText().toString());
			    bundle.putString("fund_flow_headAddress", fund_flow_headAddress.getText().toString());
			    bundle.putString("fund_flow_headCarNo", fund_flow_headCarNo.getText().toString());
			    intent.putExtras(bundle);
			    intent.setClass(this, Loan_FlowTwoAty.class);
			    startActivity(intent);
			}	
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows a confirm/cancel dialog whose positive action depends on the exact message passed in;
	 * cancel only closes the dialog.
	 */
	public void over(final String string) {  
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setMessage(string);  
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
            @Override    
            public void onClick(DialogInterface dialog, int which) {   
            	// Only the exact download prompt starts a download; any other message is treated
            	// as a cancel request and finishes this activity.
            	if(string.equals("确定下载?")){
            		// The download runs only while external storage is mounted; otherwise a toast
            		// is shown and nothing is written.
            		if(Environment.getExternalStorageState().equals(     
            				Environment.MEDIA_MOUNTED)){  
                        fileUtile.downFile(myHandler, LOADPATH, SDPATH);               
                    }else{  
                        Toast.makeText(Loan_FlowOneAty.this, "请安装文件管理器", Toast.LENGTH_SHORT).show();                
                    }     
            	}else{
            		dialog.dismiss();
            		finish(); 
            	}
            }   
        });       
         builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {   
      
            @Override   
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();  
            }   
        });   
        builder.show();  
    } 
	
	
	@SuppressLint("HandlerLeak")
	Handler myHandler=new Handler(){       
        @Override   
        public void handleMessage(Message msg){                
              switch(msg.what){   
                case 122112: 
                		// The dialog is dismissed only if it exists and is showing, then msg.obj
                		// is read as a Boolean; true shows the saved path, and false shows
                		// nothing.
                		if(progressDialog!=null&&progressDialog.isShowing()){
                			progressDialog.dismiss();
                		}
                		Boolean resultMsg=(Boolean) msg.obj;  
                		if(resultMsg){
                          Toast.makeText(Loan_FlowOneAty.this, "下载成功,路径为："+SDPATH, Toast.LENGTH_LONG).show();
                        } 
                        break;
                case 1:
                	//创建progressDialog
            		progressDialog = DialogTwoTools.createLoadingDialog(Loan_FlowOneAty.this, "正在下载，请稍后");
            		progressDialog.show();
            		break;
                
            }  
   }     
  }; 
	
	
}
