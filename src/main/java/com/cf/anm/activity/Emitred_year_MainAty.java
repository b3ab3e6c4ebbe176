/*
 * Shows one red-packet entry handed over in the Intent and lets the user try to grab it. The entry
 * arrives as the "mYenitiy" extra, and the "bRedStatus" flag marks an entry that can no longer be
 * grabbed. selectEmitred sets the background and the grab button's state from the entry's fields,
 * and only attaches the click listener when a grab is possible. A tap on that button calls boroew,
 * which posts to Api.grapRedPacket and then either opens the result screen or locks the button
 * according to the returned code. The static nousedate flag and the onActivityResult handler keep
 * the locked state after the user returns from a launched screen.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.common.Api;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.YearBorrowEntity;
import com.cf.anm.entity.YearEmiredEntity;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.ToastTools;

import java.util.Timer;

public class Emitred_year_MainAty extends BaseAty implements View.OnClickListener{
	/**
	 * One request code is used for both the result screen and the "my packets" screen, so a -1
	 * result from either one is handled the same way.
	 */
	private static final int SELECT_ITEM=1001;
	private RelativeLayout mRelBg;
	private ImageView mBack;
	private TextView mBg,mEndtime,mEmitred;
	String  hour,minter,today;
	long mEmitredNumber,mServiceTime;
	public static String code;
	int num,mBand;
	private static Timer timer;
	/**
	 * Static flag. onCreate resets it to 0 and a successful grab sets it to 1, so onResume can
	 * show the claimed state after the result screen closes.
	 */
	private static int  nousedate=0;
	private  boolean bRedStatic;
	private YearEmiredEntity mYearEntity;
	private  YearBorrowEntity		mYearBorrowEty;
	private Dialog progressDialog = null;
	int m=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_envelope);
		initView();
		bRedStatic=getIntent().getBooleanExtra("bRedStatus", false);
		mYearEntity =(YearEmiredEntity) getIntent().getSerializableExtra("mYenitiy");
		nousedate=0;
		selectEmitred();
	
	}
	public void initView(){
		mRelBg=(RelativeLayout) findViewById(R.id.emitred_bg_name);
		mBack=(ImageView) findViewById(R.id.iv_setup_back);
		mBack.setOnClickListener(this);
		mBg=(TextView) findViewById(R.id.emitred_bg);
		mEmitred=(TextView) findViewById(R.id.emitred_my);
		mEmitred.setOnClickListener(this);
		mEndtime=(TextView) findViewById(R.id.start_time);
	}
	@Override
	public void onClick(View v) {
		
		// Every tap, including the back icon, first needs a network. Without one the tap is
		// ignored with no message.
		if (!NetWorkTools.NetWorkState(this)) {
			return;
		} else {
			switch (v.getId()) {
			case R.id.iv_setup_back:
				Intent intent1 = new Intent(new Intent(
						this, Emitred_year_main_ListAty.class));
				// -1 is Activity.RESULT_OK. The list screen reloads its packets when it gets this
				// result.
				setResult(-1, intent1);
				finish();
				break;
			case R.id.emitred_my:
				Intent in=new Intent();
				in.setClass(this, Emitred_year_My.class);
			startActivityForResult(in, SELECT_ITEM);
				break;
			case R.id.emitred_bg:
				if (NetWorkTools.NetWorkState(this)) {
					boroew();
				}
				break;
			case R.id.goshoping:
				Intent intent=new Intent();
				intent.setClass(this, Goods_MainAty.class);
				startActivity(intent);
				break;
			default:
				break;
		
			}
		}
	}
	public void boroew(){
		
		// The loading dialog is dismissed at the start of both the success listener and the error
		// listener.
		progressDialog = DialogTwoTools.createLoadingDialog(this, "正在加载…");
		progressDialog.show();
		Api.grapRedPacket(sysApplication.getUserinfo().getUserId(), mYearEntity.getId(),new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				progressDialog.dismiss();
				ResultMsgBean bean = JSONObject.parseObject(response,
						ResultMsgBean.class);
				if (bean.getResult()) {
					// Only code 1000 with non-empty result info is parsed for a "record". Any
					// parse exception is caught and printed, and the screen is left unchanged.
					if(bean.getResultCode().equals("1000")){
						try {
							if(!TextUtils.isEmpty(bean.getResultInfo().toString())){
								JSONObject info = JSONObject.parseObject(bean.getResultInfo()
										.toString());
							mYearBorrowEty=JSON.parseObject(info.getString("record"),YearBorrowEntity.class);
						
							if(mYearBorrowEty!=null&&!mYearBorrowEty.equals("")){
								// Setting this before opening the result screen lets onResume show
								// the claimed state when the user comes back.
								nousedate=1;
							Intent in=new Intent();
							in.putExtra("yearborrow", mYearBorrowEty);
							in.setClass(Emitred_year_MainAty.this,EmitRed_year_ResultAty.class);
							startActivityForResult(in, SELECT_ITEM);
							}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(bean.getResultCode().equals("7001")){
						code=bean.getResultCode();
						mEndtime.setText("此红包已过期");
						mBg.setBackgroundResource(R.drawable.qiang1);
						mBg.setFocusable(false);
						mBg.setOnClickListener(null);
					}else if(bean.getResultCode().equals("400")){
						code=bean.getResultCode();
						mEndtime.setText("此红包已抢完");
						mBg.setBackgroundResource(R.drawable.qiang1);
						mBg.setFocusable(false);
						mBg.setOnClickListener(null);
					}else if(bean.getResultCode().equals("405")){
						code=bean.getResultCode();
						mEndtime.setText("已抢过此红包");
						mBg.setBackgroundResource(R.drawable.qiang1);
						mBg.setFocusable(false);
						mBg.setOnClickListener(null);
					}
					
				}else {
					ToastTools.show(Emitred_year_MainAty.this, "请检查网络");
				}
				
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ToastTools.show(Emitred_year_MainAty.this, "请检查网络");
			}
		});
	}
	public void selectEmitred(){
			// redType "0" and "1" each pick a background. Any other value leaves the layout's own
			// background.
			if (mYearEntity.getRedType().equals("0")) {
				mRelBg.setBackgroundResource(R.drawable.bg_putong);
			} else if(mYearEntity.getRedType().equals("1")){
				mRelBg.setBackgroundResource(R.drawable.dbj);
			}
			if(bRedStatic){
				mEndtime.setText("红包活动已结束");
				mBg.setBackgroundResource(R.drawable.qiang1);
				mBg.setFocusable(false);
			}else{
			
				// A null grabbed count counts as 0. With redTotalNum 10 and num "7", 3 remain, so
				// brand "0" enables the button. With num "10", 0 remain and brand "0" falls
				// through to the final branch.
				if(mYearEntity.getNum()==null){
					num=0;
				}else {
					num=Integer.parseInt(mYearEntity.getNum());
				}
		if(mYearEntity.getBrand().equals("0")&&(mYearEntity.getRedTotalNum()-num)>0){
	
			mEndtime.setText(mYearEntity.getTheme());
			mBg.setBackgroundResource(R.drawable.qiang);
			mBg.setFocusable(true);
			// This is the only place a listener is set on mBg, so boroew can only run from this
			// state.
			mBg.setOnClickListener(this);
		}else if(mYearEntity.getBrand().equals("1")){
			mEndtime.setText("已抢过此红包");
			mBg.setBackgroundResource(R.drawable.qiang1);
			mBg.setFocusable(false);
		
		}else {
			mEndtime.setText("此红包已抢完");
			mBg.setBackgroundResource(R.drawable.qiang1);
			mBg.setFocusable(false);
		}
			}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_ITEM:
			// A -1 result from either launched screen shows the claimed text and disables the
			// button.
			if(resultCode==-1){
				mEndtime.setText("已抢过此红包");
				mBg.setBackgroundResource(R.drawable.qiang1);
				mBg.setFocusable(false);
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	// onResume also runs right after onCreate and after every return from a launched screen. It
	// binds the views again and repeats the background choice, and when nousedate is 1 it
	// overrides the state that selectEmitred set.
	initView();
		if (mYearEntity.getRedType().equals("0")) {
			mRelBg.setBackgroundResource(R.drawable.bg_putong);
		} else if(mYearEntity.getRedType().equals("1")){
			mRelBg.setBackgroundResource(R.drawable.dbj);
		}
		if(nousedate==1){
			mEndtime.setText("已抢过此红包");
			mBg.setBackgroundResource(R.drawable.qiang1);
			mBg.setFocusable(false);
		}
	}
}
