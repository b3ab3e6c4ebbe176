/*
 * Runs the login screen: on creation it asks the server for the latest version and either offers
 * an update or calls loginInit, so the form fields are wired only once that check settles. A
 * chosen update is downloaded to external storage, and myHandler installs it only if it carries
 * this app's package name and signatures; otherwise login resumes. Login takes two sequential
 * requests: the bank login, whose success triggers shoppingLogin, which saves credentials, posts
 * device details and opens the next screen. Saved credentials in the "userInfo" preferences
 * trigger an automatic login as soon as the form is ready.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.common.UserInfoEntity;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.AutoInstallTools;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.FileChoiceTools;
import com.cf.anm.utils.ToastTools;
import com.tencent.android.tpush.XGPushManager;

import java.util.Arrays;

public class Login_Activity extends BaseAty {
	private AsyncRequestServiceBank asyncRequestServiceBank;
	private AsyncRequestServiceShop asyncRequestServiceShop;
	private EditText edtuserid;
	private EditText edtuserPwd;
	private Button btnLogin;
	/**
	 * Filled from the bank login response and handed to sysApplication only after the shop login
	 * also succeeds.
	 */
	private UserInfoEntity userinfo = null;
	private SharedPreferences sp;
	/**
	 * Created at the start of the bank request and kept open across both requests; shoppingLogin's
	 * callback dismisses it.
	 */
	private Dialog progressDialog =null;
	private String versionName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_main);
		PackageManager packageManager = getPackageManager();
		try {
			versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The same preferences hold the push flag, the saved user name and password, and the token
		// read in shoppingLogin.
		sp=getSharedPreferences("userInfo",MODE_PRIVATE);
		// The login form is not initialised here; checkVersion's callback calls loginInit, so
		// edtuserid and edtuserPwd stay null until the version check ends.
		checkVersion();
		// Push registration defaults to on when "pushPd" has never been written.
		boolean bool = sp.getBoolean("pushPd", true);
		if (bool) {
			XGPushManager.registerPush(this);
		} else {
			XGPushManager.unregisterPush(this);
		}
	}


	/**
	 * Must run before enfpLogin, which reads the fields assigned here.
	 */
	private void loginInit() {
		edtuserid = (EditText) findViewById(R.id.userAccount);
		edtuserPwd = (EditText) findViewById(R.id.userPwd);
		btnLogin = (Button) findViewById(R.id.login);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				enfpLogin();
			}
		});
		edtuserid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focused fields show an orange hint and unfocused ones a grey hint.
				if(hasFocus){
				edtuserid.setHintTextColor(Color.parseColor("#FF7F00"));
				}else{
					edtuserid.setHintTextColor(Color.parseColor("#969696"));
				}
				
			}
		});
		edtuserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
				edtuserPwd.setHintTextColor(Color.parseColor("#FF7F00"));
				}else{
					edtuserPwd.setHintTextColor(Color.parseColor("#969696"));
				}
			}
		});
		
		// Setting a click listener again replaces the one set above, so enfpLogin still runs once
		// per click.
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {	
				enfpLogin();
			}
		});
		try {
			// A non-empty saved user name fills both fields from preferences and logs in at once
			// without a click.
			if (!"".equals(sp.getString("USER_NAME",""))) {
				edtuserid.setText(sp.getString("USER_NAME",""));
				edtuserPwd.setText(sp.getString("PASSWORD", ""));
				enfpLogin();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Checks the trimmed user name, then the password, showing a toast for the first empty one;
	 * only when both are present is the bank login posted.
	 */
	private void enfpLogin() {
		if ("".equals(edtuserid.getText().toString().trim())) {
			ToastTools.show(getBaseContext(), "请填写用户名");
		} else if ("".equals(edtuserPwd.getText().toString().trim())) {
			ToastTools.show(getBaseContext(), "请填写密码");
		} else {
			JSONObject jsonUser = new JSONObject();
			jsonUser.put("userId", edtuserid.getText().toString().trim());
			jsonUser.put("password", edtuserPwd.getText().toString().trim());
			String postUrl = Constants.URL_LOGIN_SERVER();
			asyncRequestServiceBank = new AsyncRequestServiceBank(postUrl);
			asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {		
				@Override
				public void AsyncRequestStart() {
					progressDialog = DialogTwoTools.createLoadingDialog(Login_Activity.this, "正在登录……");
					progressDialog.show();
				}
				@Override
				public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						String tmp = resultMsg.getResultCode();
					// Result code 1000 is success; 6001 and 6002 get the user-not-found and
					// wrong-password toasts, and any other code a generic failure toast.
					if ("1000".equals(tmp)) {
						userinfo = JSONObject.parseObject(
								((JSONObject) resultMsg.getResultInfo())
										.getString("userInfoEntity"),
								UserInfoEntity.class);
						// The dialog stays open here because the chained shop login closes it when
						// it finishes.
						shoppingLogin();
					}else if ("6001".equals(tmp)) {
						progressDialog.dismiss();
						ToastTools.show(getBaseContext(), "用户名不存在");
					}else if ("6002".equals(tmp)) {
						progressDialog.dismiss();
						ToastTools.show(getBaseContext(), "密码错误");
					}else {
						progressDialog.dismiss();
						ToastTools.show(getBaseContext(), "登陆失败");
					}
				}
			});
			asyncRequestServiceBank.execute(jsonUser.toString());
		}
	}
	/**
	 * Second login step, sending only the trimmed user id; it assumes userinfo and progressDialog
	 * were set by enfpLogin's success path.
	 */
	private void shoppingLogin() {
		JSONObject paramsJson = new JSONObject();
		paramsJson.put("userId", edtuserid.getText().toString().trim());
		asyncRequestServiceShop = new AsyncRequestServiceShop(Constants.URL_SHOP_LOGIN());
		asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {


			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				progressDialog.dismiss();
				
			 if(resultMsg.getResult()){
				 // Credentials are stored only after both servers accept them, so the next
				 // launch's auto-login reuses a pair that worked.
				 sysApplication.setUserinfo(userinfo);
				 SharedPreferences.Editor editor =sp.edit();
				 editor.putString("USER_NAME", edtuserid.getText().toString().trim());
				 editor.putString("PASSWORD", edtuserPwd.getText().toString().trim());
				 editor.commit();
				Intent tempIt = getIntent();
				 String laiyuan="";
				if (tempIt != null) {
					laiyuan = tempIt.getStringExtra("laiyuan");
				}
				Intent intent = new Intent();
				// The "laiyuan" extra picks the destination: "voiceActivity" opens Voice_MainAty,
				// "MainMsg" opens Main_Activity with "tiaoz" set to "msg", and anything else,
				// missing or empty, opens Main_Activity.
				if (!TextUtils.isEmpty(laiyuan)) {
					if (laiyuan.equals("voiceActivity")) {
						intent.setClass(Login_Activity.this, Voice_MainAty.class);
					}else if (laiyuan.equals("MainMsg")) {
						intent.setClass(Login_Activity.this, Main_Activity.class);
						intent.putExtra("tiaoz", "msg");
					} else {
						intent.setClass(Login_Activity.this, Main_Activity.class);
					}
				} else {
					intent.setClass(Login_Activity.this, Main_Activity.class);
				}
				 // The saved user name is passed as both the account and the user id.
				 upload_info(sp.getString("my_token", ""),sp.getString("USER_NAME",""),sp.getString("USER_NAME",""));
				finish();
				progressDialog.dismiss();
				startActivity(intent);
			 }else{
					progressDialog.dismiss();
				 ToastTools.show(getApplication(), "正在寻找服务器，请稍后再试");
			 }
			}
		});
		asyncRequestServiceShop.execute(paramsJson.toString());

	}
	  /**
	   * Posts the device ID, line number, model, push token, account and user id, with tag "net"
	   * and numeric sysType 0, to the register-info address; the response changes no state here.
	   */
	  private void upload_info(String my_token,String my_account,String userid){
          //获取手机信息  
          TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
          String my_imei = telephonyManager.getDeviceId();
          String my_phone_num = telephonyManager.getLine1Number();
          String my_version = Build.MODEL;
          JSONObject jsonObj = new JSONObject();
          try {
              jsonObj.put("imei",my_imei);
              jsonObj.put("phone",my_phone_num);
              jsonObj.put("version",my_version);
              jsonObj.put("token",my_token);
              jsonObj.put("account",my_account);
              jsonObj.put("tag","net");
              jsonObj.put("userid",userid);	
              jsonObj.put("sysType", 0);           

          } catch (Exception e) { 
          } 
          AsyncRequestServiceBank asyncRequestServiceBank = new AsyncRequestServiceBank(
                  Constants.URL_REGISTER_MYINFO());
          asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

              @Override
              public void AsyncRequestStart() {
              }

              @Override
              public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                  String tmp = resultMsg.getResultCode();
                  if ("200".equals(tmp)) {
                      if (null != resultMsg.getResultInfo()) {
                    	  tmp = resultMsg.getResultInfo().toString();
                    	  if(!"".equals(tmp)){
                    	  }
                      }
                  } 
              }
          });
          asyncRequestServiceBank.execute(jsonObj.toString());
      }
	/**
	 * 新版本下载结果处理：成功则安装，失败则继续登录
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// The download result arrives as a Boolean in obj for message code 122112; other codes are
		// ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 122112:
				Boolean resultMsg = (Boolean) msg.obj;
				// Has to match the path checkVersion passes to downFile, since the file is checked
				// and installed from here.
				String apkPath = Environment.getExternalStorageDirectory() + "/ANEM.apk";
				// A failed download or a mismatched archive both fall back to the login form, so
				// the user can still sign in with the current version.
				if (resultMsg && isSignedLikeThisApp(apkPath)) {
					AutoInstallTools.setUrl(apkPath);
					AutoInstallTools.install(Login_Activity.this);
					Login_Activity.this.finish();
				} else {
					ToastTools.show(getBaseContext(), "下载失败");
					Login_Activity.this.loginInit();
				}
				break;
			}
		}
	};

	/**
	 * True only when the archive parses, declares this app's package name, has at least one
	 * signature, and its signature array equals the installed one element by element in order; any
	 * exception yields false.
	 */
	private boolean isSignedLikeThisApp(String archivePath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] archiveSigs = archive.signatures;
			Signature[] installedSigs = installed.signatures;
			return archiveSigs != null && archiveSigs.length > 0
					&& Arrays.equals(archiveSigs, installedSigs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Compares dotted versions part by part numerically, keeping only each part's leading digits;
	 * a missing or digitless part counts as 0. For example "1.2.10" against "1.2.9" reaches 10
	 * against 9 and returns 1, "1.2" against "1.2.0" returns 0, and "2b.1" against "2.1" returns
	 * 0.
	 */
	private int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].replaceAll("\\D.*$", "") : "";
			String sb = i < pb.length ? pb[i].replaceAll("\\D.*$", "") : "";
			// A digit run too long for an int makes parseInt throw, which checkVersion catches.
			int na = sa.length() == 0 ? 0 : Integer.parseInt(sa);
			int nb = sb.length() == 0 ? 0 : Integer.parseInt(sb);
			if (na != nb) {
				return na < nb ? -1 : 1;
			}
		}
		return 0;
	}

	private void checkVersion() {
		JSONObject paramsJson = new JSONObject();
		// The update check sends sysType as the string "1".
		paramsJson.put("sysType", "1");
		String postJson = paramsJson.toString();
		AsyncRequestServiceBank asyncRequestService = new AsyncRequestServiceBank(Constants.URL_CHECK_VERSION());
		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				if (resultMsg.getResult()) {
					if (resultMsg.getResultCode().equals("200")) {
						if (resultMsg.getResultInfo() != null) {
							JSONObject jObject = (JSONObject) resultMsg
									.getResultInfo();
                              final String version = jObject.getString("aneNo");
                              int cmp = 0;
                              // If the comparison throws, for example on a null server version,
                              // cmp stays 0 and no update is offered.
                              try {
                            	  cmp = compareVersion(versionName, version);
							} catch (Exception e) {
								e.printStackTrace();
							}
                              
							if (version != null
									&& (cmp < 0)) {
								String versionCotent = jObject.getString("aneDesc");
								// Every branch that offers no update calls loginInit, and the
								// dialog cannot be cancelled, so the user must choose one of its
								// two buttons.
								final Dialog dialog = new Dialog(Login_Activity.this,R.style.MyDialog);
					    		dialog.setContentView(R.layout.dialog_three);
					    		dialog.setCancelable(false);
					    		Button qued = (Button)dialog.findViewById(R.id.version_cancel);
					    		Button qux = (Button)dialog.findViewById(R.id.version_button_ok);
					    		TextView version_code = (TextView) dialog.findViewById(R.id.version_code);
					    		TextView version_content = (TextView) dialog.findViewById(R.id.version_cotent);
					    		version_code.setText("检测到新版本:"+version);
					    		version_content.setText("更新内容:"+versionCotent);
					    		// The button found by version_cancel is labelled as confirm and
					    		// starts the download; the one found by version_button_ok closes
					    		// the dialog and continues to login.
					    		qued.setText("确定");
					    		qux.setText("取消");
					    		// The download address is the server's relative "aneUrl" appended
					    		// to Constants.doMain.
					    		final String url=Constants.doMain+jObject.getString("aneUrl");
					    		qued.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										FileChoiceTools choiceUtil = new FileChoiceTools(
												Login_Activity.this);
										final String path = Environment
												.getExternalStorageDirectory()
												+ "/ANEM.apk";
										dialog.dismiss();
										// The download reports back through myHandler, which
										// either installs or calls loginInit.
										choiceUtil.downFile(myHandler,
												url.trim(), path);
									}
								});
					    		qux.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
										loginInit();
									}
								});
					            dialog.show();
							}else{
								loginInit();
							}
						}else{
							loginInit();
						}
					}else{
						loginInit();
					}
				}else{
					loginInit();
				}

			}

		});
		asyncRequestService.execute(postJson);

	}

}
