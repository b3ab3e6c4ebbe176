/*
 * Lets the user attach files to eight slots of a car-financing application and submit them with
 * the JSON passed in from the previous screen. Tapping a slot stores its view id in isImagId and
 * opens the system file picker. onActivityResult uploads the chosen file, and myHandler later gets
 * the reply, writes the file name into that slot and records the server's save name and path.
 * Per-slot metadata is kept in maps keyed by the view id as a string, and save_img lists every
 * tapped view. On next, the required slots are checked, the maps are joined into comma-separated
 * fields and posted, and a long-press deletes a slot's upload on the server.
 */
package com.cf.anm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.FileChoiceTools;
import com.cf.anm.utils.ToastTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Loan_CarThreeAty extends BaseAty implements View.OnClickListener, View.OnLongClickListener {
    private Button Loan2_next;
    private TextView down;
    private TextView imag1, imag2, imag3, imag4,imag5,imag6,imag7,imag8;
    private ImageView back;
    private FileChoiceTools fileUtile;
    private JSONObject jsonObj;
    private Intent intent;
    private Dialog progressDialog = null;
    private String LoadName;
    /**
     * View id of the slot tapped most recently; the picked file is uploaded for this slot, and
     * the upload reply is stored under the id captured when that upload started.
     */
    private int isImagId;
    /** Slot id of the upload reply being handled. */
    private int replyImagId;
    /**
     * The save_* maps are keyed by the view id turned into a string with id+"", so the same key
     * reads and removes a slot's entry in every map.
     */
    private Map<String,String> save_name = new HashMap<String, String>();
    private Map<String,String> save_path = new HashMap<String, String>();
    private Map<String,String> save_no = new HashMap<String, String>();
    private Map<String,String> save_fileSize = new HashMap<String, String>();
    private Map<String,String> save_bz = new HashMap<String, String>();
    private Map<String,String> save_fileName = new HashMap<String, String>();
    private Map<String,String> path= new HashMap<String, String>();
    TextView deleteTtextTemp;
    /**
     * Local target of the template download; it is also echoed in the success toast.
     */
    private String Path = Environment.getExternalStorageDirectory() + "/融资购车申请表.xlsx";
    /**
     * Ids of every clicked view except next, in first-click order, each recorded only once.
     */
    List<Integer> save_img = new ArrayList<Integer>();
	/**
	 * Recreated on each picker launch, so it holds at most the path chosen since the last slot
	 * tap.
	 */
	private List<String> filePaths;
    /**
     * Back opens the cancel dialog; every key returns false.
     */
    @Override
    // 按下键盘返回按钮 重写返回按钮功能
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(this);
        }
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_carthree);
        // init must run before the listeners are set, because it is what looks up the views.
        init();
        sysApplication.addActivity(this);
        fileUtile = new FileChoiceTools(this);
        Loan2_next.setOnClickListener(this);
        back.setOnClickListener(this);
        imag1.setOnClickListener(this);
        imag2.setOnClickListener(this);
        imag3.setOnClickListener(this);
        imag4.setOnClickListener(this);
        imag5.setOnClickListener(this);
        imag6.setOnClickListener(this);
        imag7.setOnClickListener(this);
        imag8.setOnClickListener(this);
        down.setOnClickListener(this);
        
        //长按删除
        imag1.setOnLongClickListener(this);
        imag2.setOnLongClickListener(this);
        imag3.setOnLongClickListener(this);
        imag4.setOnLongClickListener(this);
        imag5.setOnLongClickListener(this);
        imag6.setOnLongClickListener(this);
        imag7.setOnLongClickListener(this);
        imag8.setOnLongClickListener(this);
    }

    /**
     * Reads the "obj" extra from the previous screen; submission parses that extra again rather
     * than reusing jsonObj.
     */
    private void init() {
        intent = getIntent();
        fileUtile = new FileChoiceTools(this);
        String json = intent.getStringExtra("obj");
        jsonObj = JSON.parseObject(json);
        Loan2_next = (Button) findViewById(R.id.loan2_three_next);
        imag1 = (TextView) findViewById(R.id.loan_three_imag1);
        back = (ImageView) findViewById(R.id.back);
        down = (TextView) findViewById(R.id.loan_three_down);
        imag2 = (TextView) findViewById(R.id.loan_three_imag2);
        imag3 = (TextView) findViewById(R.id.loan_three_imag3);
        imag4 = (TextView) findViewById(R.id.loan_three_imag4);
        imag5 = (TextView) findViewById(R.id.loan_three_imag5);
        imag6 = (TextView) findViewById(R.id.loan_three_imag6);
        imag7 = (TextView) findViewById(R.id.loan_three_imag7);
        imag8 = (TextView) findViewById(R.id.loan_three_imag8);
    }
    
    /**
     * Any MIME type is accepted, and CATEGORY_OPENABLE limits results to content that can be
     * opened as a stream. Request code 0 is the only code onActivityResult handles.
     */
    private void loadImag(){
    	filePaths = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        
        try {
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not examined, so any returned Intent with request code 0 is
        // processed.
        if (data != null && requestCode == 0) {
            String filePath = FileChoiceTools.getPath(this, data.getData());
            filePaths.add(filePath);
            // The upload is asynchronous and its reply is passed on to myHandler as message
            // 122113, together with the slot it was started for. The size, remark and file name
            // are stored under that slot only once the upload succeeds.
            final int slotId = isImagId;
            final String slotName = Voice_MainAty.InterceptGetFileName(filePath);
            final String slotSize = Voice_MainAty.getFileSize(new File(filePath)) + "";
            fileUtile.uploadFile(new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 122113 && ((ResultMsgBean) msg.obj).getResult()) {
                        save_fileSize.put(slotId+"", slotSize);
                        save_bz.put(slotId+"", "暂无备注");
                        save_fileName.put(slotId+"", slotName);
                    }
                    replyImagId = slotId;
                    LoadName = slotName;
                    myHandler.handleMessage(msg);
                }
            }, filePath,
                    sysApplication.GetUserID(), Constants.URL_UPLOAD_ACCESS());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread. Case 122112 carries a Boolean download result and case 122113
     * carries the ResultMsgBean of an upload.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 122112:
            	boolean s = (Boolean) msg.obj;
            	//若s==true，则表示下载成功
                if (s) {
                	ToastTools.show(Loan_CarThreeAty.this, "下载成功,保存路径为:" + Path);
                }
            	break;
            //代表文件上传返回
            case 122113:
                ResultMsgBean resultMsg = (ResultMsgBean) msg.obj;
                if (resultMsg.getResult()) {
                    // The slot updated is the one the upload was started for.
                    TextView isImId = (TextView) findViewById(replyImagId);
                    isImId.setText(LoadName);
                    String resuliInfo = resultMsg.getResultInfo().toString();
                    JSONObject jsonObject = JSON.parseObject(resuliInfo);
                    String absPath = jsonObject.getString("absPath");
                    String saveName = jsonObject.getString("saveName");
                    
                    //判断是否为空
                    if(!(TextUtils.isEmpty(absPath)) && !(TextUtils.isEmpty(saveName))){
	                    //文件路径和文件名称，都是上传相关
	                    save_name.put(replyImagId+"", saveName);
	                    save_path.put(replyImagId+"", absPath);
                    }
                } else {
                    ToastTools.show(Loan_CarThreeAty.this, resultMsg.getReason());
                }
                break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Back and the download link are recorded too, so save_img can hold ids that are not
        // slots.
        if (view.getId() != R.id.loan2_three_next && view.getId() != R.id.back && view.getId() != R.id.loan_three_down
                && !save_img.contains(view.getId())) {
            save_img.add(view.getId());
        }
        switch (view.getId()) {
        case R.id.back:
            showDialog(this);
            break;
        case R.id.loan_three_imag1:
            // Each slot sets isImagId and its sort number, 1 to 8 in save_no, before opening the
            // picker.
            isImagId = R.id.loan_three_imag1;
            save_no.put(isImagId + "", "1");
            loadImag();
            break;
        case R.id.loan_three_imag2:
            isImagId = R.id.loan_three_imag2;
            save_no.put(isImagId + "", "2");
            loadImag();
            break;
        case R.id.loan_three_down:
        	// Confirmation and the download itself happen in over; the result comes back as
        	// message 122112.
        	String url ="http://203.0.113.10:8080/anefp/other/%E7%BD%91%E7%82%B9%E8%9E%8D%E8%B5%84%E7%94%B3%E8%AF%B7%E8%A1%A8.xlsx";
        
        	over(url, Path);
            break;
        case R.id.loan_three_imag3:
            isImagId = R.id.loan_three_imag3;
            save_no.put(isImagId + "", "3");
            loadImag();
            break;
        case R.id.loan_three_imag4:
            isImagId = R.id.loan_three_imag4;
            save_no.put(isImagId + "", "4");
            loadImag();
            break;
        case R.id.loan_three_imag5:
        	isImagId = R.id.loan_three_imag5;
        	save_no.put(isImagId + "", "5");
        	loadImag();
        	break;
        case R.id.loan_three_imag6:
        	isImagId = R.id.loan_three_imag6;
        	save_no.put(isImagId + "", "6");
        	loadImag();
        	break;
        case R.id.loan_three_imag7:
        	isImagId = R.id.loan_three_imag7;
        	save_no.put(isImagId + "", "7");
        	loadImag();
        	break;
        case R.id.loan_three_imag8:
        	isImagId = R.id.loan_three_imag8;
        	save_no.put(isImagId + "", "8");
        	loadImag();
        	break;
            /**
             * 提交附件信息，成功后跳转到 Loan_CarFourAty
             */
        case R.id.loan2_three_next:
        	if (save_img.size() <0) {
                ToastTools.show(this, "红色标志的为必须上传附件!");
            } else {
            	//图片1或图片2、以及图片3为必填，其他均为选填
                int i = 0;
                int a = 0;
                for (int j = 0; j < save_img.size(); j++) {
                	//是否为一号图片
                    if (pdImgOnClick(save_img.get(j), R.id.loan_three_imag1)) {
                        i++;
                    }
                    if (pdImgOnClick(save_img.get(j), R.id.loan_three_imag2)) {
                        i++;
                    }
                    if (pdImgOnClick(save_img.get(j), R.id.loan_three_imag3)) {
                        a++;
                    }
                }
                if (i >= 1 &&a>=1) {
                    // A fresh copy of the previous screen's JSON is parsed, and the material
                    // fields are added to that copy.
                    intent = getIntent();
                    JSONObject jsonStr = JSON.parseObject(intent
                            .getStringExtra("obj"));
                    String jsonName = "";
                    String jsonPath = "";
                    String jsonNo = "";
                    String jsonFilaName = "";
                    String jsonFileSize = "";
                    String jsonFileBz = "";
                    // Every recorded id whose view text is non-empty contributes one value to each
                    // string, and a comma follows unless no later entry of save_img is filled. With
                    // [imag1, imag3] both filled, sortNo is "1,3". With [imag1, imag3, imag4] and
                    // imag4 empty, it is also "1,3". Each slot is recorded once.
                    for (int j = 0; j < save_img.size(); j++) {
                    	//获取text值的信息
                        String text = ((TextView) findViewById(save_img.get(j))).getText() + "";
                        if (!TextUtils.isEmpty(text) ) {
                            String s1 = save_name.get("" + save_img.get(j));
                            String s2 = save_path.get("" + save_img.get(j));
                            String s3 = save_no.get("" + save_img.get(j));
                            String s4 = save_fileName.get("" + save_img.get(j));
                            String s5 = save_fileSize.get("" + save_img.get(j));
                            String s6 = save_bz.get("" + save_img.get(j));
                            if (isLastFilled(j)) {
                                jsonName = jsonName + s1;
                                jsonPath = jsonPath + s2;
                                jsonNo = jsonNo + s3;
                                jsonFilaName = jsonFilaName + s4;
                                jsonFileSize = jsonFileSize + s5;
                                jsonFileBz = jsonFileBz + s6;
                            } else {
                                jsonName = jsonName + s1 + ",";
                                jsonPath = jsonPath + s2 + ",";
                                jsonNo = jsonNo + s3 + ",";
                                jsonFilaName = jsonFilaName + s4 + ",";
                                jsonFileSize = jsonFileSize + s5 + ",";
                                jsonFileBz = jsonFileBz + s6 + ",";
                            }
                        }
                    }
                    // All six strings are built in the same loop, so position n in each field
                    // describes the same file.
                    jsonStr.put("materialFileName", jsonFilaName);
                    jsonStr.put("materialSaveName", jsonName);
                    jsonStr.put("materialAbspath", jsonPath);
                    jsonStr.put("materialFileSize", jsonFileSize);
                    jsonStr.put("sortNo", jsonNo);
                    jsonStr.put("materialRemark", jsonFileBz);

                    jsonStr.put("userId", sysApplication.GetUserID());
                    jsonStr.put("userName", sysApplication.getUserinfo().getPrincipalName());
                    AsyncRequestServiceBank Async = new AsyncRequestServiceBank(Constants.URL_INSERT_CAR());
                    Async.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
                        @Override
                        public void AsyncRequestStart() {
                            // The loading dialog is created only here, so AsyncRequestEnd
                            // dismissing it relies on this start callback having run first.
                            progressDialog = DialogTwoTools.createLoadingDialog(Loan_CarThreeAty.this, "正在提交，请稍后");
                            progressDialog.show();
                        }

                        @Override
                        public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                            progressDialog.dismiss();
                            if (resultMsg.getResult()) {
                                ToastTools.show(getApplicationContext(), "上传成功");
                                Intent i = new Intent(Loan_CarThreeAty.this, Loan_CarFourAty.class);
                                // On success the next step opens while this screen stays on the
                                // back stack.
                                startActivity(i);
                            } else {
                                ToastTools.show(getBaseContext(), resultMsg.getReason());
                            }
                        }
                    });
                    Async.execute(jsonStr.toString());
                } else {
                    ToastTools.show(this, "红色标志的为必须上传附件!");
                }
            }
            break;
        }
    }
//长按删除图片
	@Override
	public boolean onLongClick(final View view) {
//		判断图片是否为空
		deleteTtextTemp = (TextView)findViewById(view.getId());
        // Only filled slots offer deletion. Returning true consumes the long-press, so no click
        // and no picker follow it.
        if(!TextUtils.isEmpty(deleteTtextTemp.getText())){
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		      builder.setMessage("确认删除吗？");
		      builder.setTitle("提示");
		      builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    	  
		       public void onClick(DialogInterface dialog, int arg1) {
		    	   dialog.dismiss();//删除图片
		    	   deleteFile(view.getId(),deleteTtextTemp);
		      }
		       });
		       
		      builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int arg1) {
		    	  dialog.dismiss();
		       }
		       });
		      if(!TextUtils.isEmpty(deleteTtextTemp.getText())){
		      builder.show();}	
        }
        return true;
	}
	
	/**
	 * Sends the user id and the slot's server save name. Only on success are the text cleared and
	 * the slot's entries removed from all six maps. The id stays in save_img, but its empty text
	 * keeps it out of the required check and the joined fields.
	 */
	public void deleteFile(final int id ,final TextView text){
		
		JSONObject json = new JSONObject();
		json.put("userId", sysApplication.GetUserID());
		json.put("saveName", save_name.get(id+""));
		AsyncRequestServiceBank asyncRequestService = new AsyncRequestServiceBank(Constants.URL_DELETE_ACCESS());
		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			
			@Override
			public void AsyncRequestStart() {
				
				
			}
			
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {				
				if(resultMsg.getResult()){
					// The view cleared is the text parameter, the slot this request deletes.
					text.setText("");
					save_bz.remove(id+"");
					save_fileName.remove(id+"");
					save_fileSize.remove(id+"");
					save_name.remove(id+"");
					save_no.remove(id+"");
					save_path.remove(id+"");
					ToastTools.show(Loan_CarThreeAty.this, "删除成功!");
				}else{
					ToastTools.show(Loan_CarThreeAty.this, "删除失败!");
				}
			}
		});
		asyncRequestService.execute(json.toString());
				
	}
	//退出程序
    private void showDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("是否取消申请？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	sysApplication.exit();
                finish();
            }
        });
        builder.setNegativeButton("返回上一页", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.show();
    }

  //判断是否为指定控件且其内容不为空
    public boolean pdImgOnClick(int imgId, int RID) {
        if (imgId == RID) {
            TextView text = (TextView) findViewById(RID);
            if (!TextUtils.isEmpty(text.getText()) ) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    //判断save_img中j之后是否没有内容不为空的控件
    private boolean isLastFilled(int j) {
        for (int k = j + 1; k < save_img.size(); k++) {
            if (!TextUtils.isEmpty(((TextView) findViewById(save_img.get(k))).getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Downloads only after the user confirms and external storage reports MEDIA_MOUNTED. The
     * outcome is reported through myHandler with what 122112; an unmounted state shows a toast and
     * starts no download.
     */
    public void over(final String LOADPATH,final String SDPATH){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	       builder.setMessage("是否下载？"); 
	       builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() { 
	        
	        @Override
	        public void onClick(DialogInterface dialog, int arg1) { 
	        	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		            fileUtile.downFile(myHandler,LOADPATH, SDPATH);
		            } 
		            else { 
		                Toast.makeText(getApplicationContext(), "请安装文件管理器", Toast.LENGTH_SHORT).show(); 
		            } 
	        } 
	       });

	       
	       builder.setNegativeButton("取消",
	         new android.content.DialogInterface.OnClickListener() {

	          @Override
	          public void onClick(DialogInterface dialog, int arg1) {
	           dialog.dismiss();

	          }
	         });
	         
	       builder.show();	
    }
}
