/*
 * Runs the payment screen for several kinds of transactions, chosen by the "accountType" extra of
 * the launching Intent. onCreate reads the extras in initView, wires the tick box and confirm
 * listeners in setaction, and starts a 15-minute timer whose message on myHand disables the
 * confirm button. A valid confirm tap opens OrderDialog. payRequest, overriding PayActivity, then
 * builds a type-specific JSON body and posts it through AsyncRequestServiceBank. On success, type
 * "7" sends a follow-up notice through shopzhifu, and types "5", "6" and "8" move on to their next
 * screens.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.common.PayActivity;
import com.cf.anm.common.SysApplication;
import com.cf.anm.dialog.OrderDialog;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

public class Order_PayAty extends PayActivity{

	// 一下主要获取上一个页面的参数
	private Bundle bundle;
	/**
	 * Set from the extras for types "1", "3" and "4" and sent as "productId" in their request
	 * bodies.
	 */
	private String productId;
	private String TradingParty;
	private String allchipsId;
	private Button btnConfirmPay; //确认支付
	private FrameLayout overPayWrapper; //超额支付
	private LinearLayout recharge_check;//勾选区域
	private TextView txtType;//上面标题
	private ImageView imgViewOrderPay;//支付选框
	private EditText editTxtPayAmount;//支付金额
	private LinearLayout layoutLoading;//加载
	private ImageView imgViewBack;
	/**
	 * Sent as "dealType" only for types "1", "3" and "4"; types "6" and "7" send a fixed "4"
	 * instead.
	 */
	private String dealType = "3"; //交易类型
	/**
	 * For type "5", payRequest sends sendSite_Id as "sendSiteId" and sendSiteId as "sendSiteName".
	 */
	private String sendSiteId,sendSite_Id;
	private String accountType;
	/**
	 * Chosen in payRequest from accountType just before the request body is built.
	 */
	private String postUrl;
	//赏金的参数
	private String dispatchSiteId,ewbNo,weight,receiveCustomerId,receivePhone,goodsType,freightCharge,signTime;
	//公益的参数
	private String productId2,doneeAccountId,TradingName,goodsExplain,piece;
	//商城
	private String OrderId,number1;
	
	/**
	 * True while the tick box is unticked; each tap on recharge_check flips it, and with it
	 * whether the confirm button is clickable.
	 */
	private boolean rechargeUnchecked = true;
	/**
	 * initView must run before setaction, because the listeners are attached to the views that
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay);
		initView();
		setaction();
		//倒计时
		new Thread(new Runnable() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void run() {
				
				try {
					// 15 * 60 * 1000 = 900000 ms, which is 15 minutes. The message goes through
					// myHand so that the button is changed on the main thread rather than on this
					// worker thread.
					Thread.sleep(15 * 60 * 1000);
					myHand.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		
		imgViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
		
		
			
	/**
	 * Attaches the three click listeners; the confirm button starts disabled and is enabled only
	 * through the tick box.
	 */
	private void setaction() {		
		recharge_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// On the first tap rechargeUnchecked is true, so the box shows ticked, the button
				// becomes clickable with the warning background, and the flag turns false; the
				// next tap reverses all of it.
				if (rechargeUnchecked) {
					imgViewOrderPay.setBackgroundResource(R.drawable.selected_square_yes);
					btnConfirmPay.setClickable(true);
					btnConfirmPay.setFocusable(true);
					btnConfirmPay.setBackgroundResource(R.drawable.btn_warning);
					rechargeUnchecked = false;
				} else {
					imgViewOrderPay.setBackgroundResource(R.drawable.selected_square_no);
					btnConfirmPay.setClickable(false);
					btnConfirmPay.setFocusable(false);
					btnConfirmPay.setBackgroundResource(R.color.gray);
					rechargeUnchecked = true;
				}
			}
		});
			
		// dealType already defaults to "3", so this tap keeps that value.
		overPayWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dealType = "3";
			}
		});

		// 确认支付
		btnConfirmPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in this order: type "8" is refused first, then the user's flag status
				// must be "1", then the amount must parse to a positive number and meet any
				// minimum from the extras before the password dialog opens.
				String money = editTxtPayAmount.getText().toString().trim();
				String flag= sysApplication.userinfo.getFlagStatus();
				if ("8".equals(accountType)) {
					ToastTools.show(getBaseContext(), "该功能暂未开放");
				} else if(flag.equals("1")){
					// 判断金额是否为空
					if (money != null && !money.equals("")) {
						float priceMon;
						try {
							// Text that is not a number, such as "abc", becomes 0 and falls into
							// the "请填写金额" toast below.
							priceMon = Float.parseFloat(money);
						} catch (NumberFormatException e) {
							priceMon = 0;
						}
						if (priceMon > 0) {
							// The "money" extra acts as a minimum. With "10", an input of "9.5" is
							// refused and "10" or more opens the dialog; without the extra, any
							// positive amount is accepted.
							if (bundle.getString("money") != null) {
								float mon=Float.parseFloat(bundle.getString("money"));
								if (Float.parseFloat(money)>=mon) {					
									// 调用密码验证
									OrderDialog.show(Order_PayAty.this,money,"");
								}else{
									ToastTools.show(getBaseContext(), "请填写最小的支持金额");
								}
							}else{
								OrderDialog.show(Order_PayAty.this,money,"");
							}
							
						} else {
							ToastTools.show(getBaseContext(), "请填写金额");
						}
					} else {
						ToastTools.show(getBaseContext(), "请填写金额");
					}
				}else{
					ToastTools.show(getBaseContext(),"对不起,您没有此权限!");
				}
			}
		});
		// Comes after setOnClickListener because attaching a listener makes an Android view
		// clickable again.
		btnConfirmPay.setClickable(false);
	}
			

	/**
	 * Looks up the views, registers this activity with sysApplication, and copies into fields the
	 * extras that payRequest needs for the given accountType.
	 */
	private void initView() {
		txtType = (TextView) findViewById(R.id.type);
		
		imgViewBack = (ImageView) findViewById(R.id.back);

		sysApplication.addActivity(this);
		
		recharge_check = (LinearLayout) findViewById(R.id.recharge_check);
		editTxtPayAmount = (EditText) findViewById(R.id.payAmount);
		overPayWrapper = (FrameLayout) findViewById(R.id.overPayWrapper);
		imgViewOrderPay = (ImageView) findViewById(R.id.iv_order_pay);
		layoutLoading = (LinearLayout) findViewById(R.id.layoutLoading);
		initAnim();
		btnConfirmPay = (Button) findViewById(R.id.confirmPay);
		bundle = getIntent().getExtras();
		// 获取提供内容，判断为何种交易类型

		accountType = bundle.getString("accountType");
		// Types "1", "3", "4", "5", "6" and "7" each point one of the TextView fields inherited
		// from PayActivity (bPrestore, bCom or bFinance) at the same R.id.yue view; type "8" sets
		// none.
		if ("1".equals(accountType)) {
			// 联盟商城
			bPrestore = (TextView) findViewById(R.id.yue);
			TradingParty =bundle.getString("TradingParty");
			productId = bundle.getString("productId");// 自我消费

		}
		if ("4".equals(accountType)) {
			// 通卡消费
			bCom = (TextView) findViewById(R.id.yue);
			TradingParty =bundle.getString("TradingParty");
			productId = bundle.getString("productId");// 自我消费

		}
		if ("3".equals(accountType)) {
			// 土豪金消费
			bFinance = (TextView) findViewById(R.id.yue);
			TradingParty =bundle.getString("TradingParty");			
			productId = bundle.getString("productId");//  自我消费
		}
		// Type "5" reads its delivery details here; goodsType comes from the "goodsTypeId" extra.
		if ("5".equals(accountType)) {
			// 赏金
			bPrestore = (TextView) findViewById(R.id.yue);
			dispatchSiteId = bundle.getString("dispatchSiteId");
			ewbNo = bundle.getString("ewbNo");
			weight = bundle.getString("weight");
			receiveCustomerId = bundle.getString("receiveCustomerId");
			receivePhone = bundle.getString("receivePhone");
			goodsType = bundle.getString("goodsTypeId");
			freightCharge = bundle.getString("freightCharge");
			signTime = bundle.getString("signTime");
			sendSiteId = bundle.getString("sendSiteId");
			goodsExplain= bundle.getString("goodsExplain");
			piece= bundle.getString("piece");
			sendSite_Id= bundle.getString("sendSite_Id");
		}
		if ("6".equals(accountType)) {
			// 公益通卡
            bCom = (TextView) findViewById(R.id.yue);
			productId2 = bundle.getString("charityID");
			doneeAccountId = bundle.getString("payee");
			TradingName = bundle.getString("raiseType");
		}
		// Type "7" fills the amount from the "pay" extra and turns off touch focus, so the user
		// cannot type a different sum.
		if ("7".equals(accountType)) {
			// 商城
			bPrestore = (TextView) findViewById(R.id.yue);
			number1=bundle.getString("number1");
			editTxtPayAmount.setText(bundle.getString("pay")); 
			OrderId = bundle.getString("OrderId");
			editTxtPayAmount.setFocusableInTouchMode(false); 
		}
		if ("8".equals(accountType)) {
			// 中筹
			allchipsId = bundle.getString("allchipsId");
		}
		setBalance();
	}
	
	/**
	 * Starts the loading animation on the spinner image inside layoutLoading; shopzhifu toggles
	 * the visibility of that layout.
	 */
	private void initAnim() {
		ImageView spaceshipImage = (ImageView) findViewById(R.id.layoutLoading_img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.drawable.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}
	/**
	 * Calls the PayActivity version first and dismisses OrderDialog.dialog, which the confirm tap
	 * opened. It goes on to build and send the request only when isRet() is true.
	 */
	@Override
	public void payRequest(){
		super.payRequest();
		OrderDialog.dialog.dismiss();
		String money = editTxtPayAmount.getText().toString().trim();

		// 验证密码输入
		if (isRet()) {
			if ("3".equals(accountType)) {
				postUrl = "";

			}
			if ("5".equals(accountType)) {
				postUrl = Constants.URL_REWARD_TEACE_SERVER();
			}
			if ("6".equals(accountType)) {
				postUrl = Constants.URL_CHARITYTRACE_SERVER();
			}
			if ("7".equals(accountType)) {
				postUrl = Constants.URL_PAYGOOD();
			}
			if ("8".equals(accountType)) {
				postUrl = Constants.URL_ZHONGCHOU_PAY();
			}

			JSONObject jsonObj = new JSONObject();
			try {
				// The body keys differ per type. Types "4", "3" and "7" send accountType "5", "4"
				// and "1" to the server, and type "1" sends businessType "3". Types "5" and "8"
				// send the amount as "rewardAmount" and "buyAmount" instead of "pay".
				if ("1".equals(accountType)) {
					// 商城
					jsonObj.put("businessType", "3");
					jsonObj.put("productId", productId);
					jsonObj.put("userId", ((SysApplication) getApplication()).GetUserID().trim());
					jsonObj.put("password", getPayPassword());
					jsonObj.put("pay", money);
					jsonObj.put("productId", productId);
					jsonObj.put("userId", ((SysApplication) getApplication()).GetUserID().trim());
					jsonObj.put("password",getPayPassword());
					jsonObj.put("pay", money);
					jsonObj.put("TradingParty", TradingParty);
					jsonObj.put("dealType", dealType);
				}
				if ("4".equals(accountType)) {
					// 通卡
					jsonObj.put("accountType", "5");
					jsonObj.put("productId", productId);
					jsonObj.put("userId", ((SysApplication) getApplication()).GetUserID().trim());
					jsonObj.put("password", getPayPassword());
					jsonObj.put("pay", money);
					jsonObj.put("TradingParty", TradingParty);
					jsonObj.put("dealType", dealType);
				}
				if ("3".equals(accountType)) {
					// 土豪金
					jsonObj.put("accountType", "4");
					jsonObj.put("productId", productId);
					jsonObj.put("userId", ((SysApplication) getApplication()).GetUserID().trim());
					jsonObj.put("password", getPayPassword());
					jsonObj.put("pay", money);
					jsonObj.put("TradingParty", TradingParty);
					jsonObj.put("dealType", dealType);
				}
				// In the reward body, receiveCustomerId fills both "TradingParty" and
				// "acceptManId". "arrivalDepartment" is read straight from the "dispatchSiteNo"
				// extra rather than from a field.
				if ("5".equals(accountType)) {
					// 赏金
					jsonObj.put("signTime", signTime);
					jsonObj.put("rewardAmount", money);
					jsonObj.put("rewardPersonName", sysApplication.getUserinfo().getSiteName());
					jsonObj.put("rewardPersonId",sysApplication.getUserinfo().getCreateUserId());
					jsonObj.put("arrivalDepartment", bundle.get("dispatchSiteNo"));
					jsonObj.put("orderNumber", ewbNo);
					jsonObj.put("phone", receivePhone);
					jsonObj.put("type", goodsType);
					jsonObj.put("freightCharge", freightCharge);
					jsonObj.put("commodityName", goodsExplain);
					jsonObj.put("commodityNumber", piece);
					jsonObj.put("commodityWeight", weight);
					jsonObj.put("TradingParty", receiveCustomerId);
					jsonObj.put("acceptManId", receiveCustomerId);
					jsonObj.put("arrivalDepartmentName", dispatchSiteId);
					jsonObj.put("sendSiteId", sendSite_Id);
					jsonObj.put("sendSiteName", sendSiteId);
					jsonObj.put("password", getPayPassword());
					jsonObj.put("TradingName", "打赏");
				}
				if ("6".equals(accountType)) {
					// 公益通卡
					jsonObj.put("productId", productId2);
					jsonObj.put("userId", sysApplication.getUserinfo().getUserId());
					jsonObj.put("password", getPayPassword());
					jsonObj.put("pay", money);
					jsonObj.put("doneeAccountId", doneeAccountId);
					jsonObj.put("operationType", "6");
					jsonObj.put("dealType", "4");
					jsonObj.put("TradingName", TradingName);
					jsonObj.put("TradingParty", "公益方");
				}
				if ("7".equals(accountType)) {
					// 商城
					jsonObj.put("userId", sysApplication.getUserinfo().getUserId());
					jsonObj.put("password", getPayPassword());
					jsonObj.put("pay", money);
					jsonObj.put("accountType", "1");
					jsonObj.put("operationType", "6");
					jsonObj.put("dealType", "4");
					jsonObj.put("TradingName", "商城");
				}
				if ("8".equals(accountType)) {
					// 中筹
					jsonObj.put("userId", sysApplication.getUserinfo().getUserId());
					jsonObj.put("password", getPayPassword());
					jsonObj.put("buyAmount", money);
					jsonObj.put("allchipsId", allchipsId);
				}
			} catch (Exception e1) {
			}
			
			// Sends the serialized JSON built above to postUrl; the callback below runs when the
			// request ends.
			AsyncRequestServiceBank asyncRequestServiceBank = new AsyncRequestServiceBank(postUrl);
			asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

				@Override
				public void AsyncRequestStart() {
				}

				@Override
				public void AsyncRequestEnd(ResultMsgBean resultMsg) {
					// Type "7" is checked on its own and first, so a store payment sends its
					// shopzhifu notice. Types "5", "6" and "8" then show a toast, set result code
					// 9, finish and open their next screen.
					if (resultMsg.getResult()) {
						if ("7".equals(accountType)) {
							// 商城订单通知
							shopzhifu("true",OrderId,number1);
						}
						if ("5".equals(accountType)) {
							ToastTools.show(getBaseContext(), "支付成功");
							setResult(9);
							finish();
							Intent intent = new Intent();
							intent.setClass(Order_PayAty.this, Areward_RewardTwoAty.class);
							startActivity(intent);
						}
						else if ("6".equals(accountType)) {
							ToastTools.show(getBaseContext(), "支付成功");
							setResult(9);
							finish();
							Intent intent = new Intent();
							intent.setClass(Order_PayAty.this, Commonweal_DetailAty.class);
							intent.putExtra("charityID", bundle.getString("charityID"));
							// putExtras forwards the whole received bundle, so the detail screen
							// gets every original extra as well as the "charityID" set above.
							intent.putExtras(bundle);
							startActivity(intent);
						}else if ("8".equals(accountType)) {
							ToastTools.show(getBaseContext(), "支付成功");
							setResult(9);
							sysApplication.exit();
							finish();
							Intent intent = new Intent();
							intent.setClass(Order_PayAty.this, Crowdfunded_DetailAty.class);
							intent.putExtra("allchipsId", allchipsId);//方便中筹详情页面跳转
							startActivity(intent);
						}
					} else {
						ToastTools.show(getBaseContext(), resultMsg.getReason());
					}
				}
			});
			asyncRequestServiceBank.execute(jsonObj.toString());
		}
	}	
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage can change views;
	 * only message 1, sent by the timer thread, is handled.
	 */
	private Handler myHand = new Handler() {
    	@Override
    	@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
    		// When the 15-minute timer fires, the button shows the expired text and stops taking
    		// clicks until the tick box is tapped again, since that listener sets it clickable.
    		switch (msg.what) {
			case 1:
				    
				    btnConfirmPay.setText("已经过了支付时间");
				    btnConfirmPay.setBackgroundColor(R.color.app_bg);
				    btnConfirmPay.setClickable(false);
				
				break;
           			
			}
		}
    };
    /**
     * Sends the store's payment notice through AsyncRequestServiceShop to URL_PRE_DEPOSIT_PAYMENT.
     * The notice holds isOk, the order code from the "OrderId" extra and the amount from the
     * "number1" extra.
     */
    public void shopzhifu(String isOk,String code,String amount)
	{	
    	JSONObject jsonObj = new JSONObject();
    	
		jsonObj.put("isOk", isOk);
		jsonObj.put("code", code);
		jsonObj.put("amount", amount);
		AsyncRequestServiceShop asyncRequestServiceShop = new AsyncRequestServiceShop(Constants.URL_PRE_DEPOSIT_PAYMENT());

		asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
				// While the notice is in flight, the loading view replaces the confirm button, so
				// it cannot be tapped a second time.
				layoutLoading.setVisibility(View.VISIBLE);
				btnConfirmPay.setVisibility(View.GONE);
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				layoutLoading.setVisibility(View.GONE);
				System.out.println(resultMsg.getResultInfo());
				resultMsg.getResultCode();
				// On success, sysApplication.exit() runs before finish(). On failure only the
				// loading view is hidden and the server's reason is shown.
				if (resultMsg.getResult()) {				
					ToastTools.show(getBaseContext(), "支付成功");
					sysApplication.exit();
					finish();				
				} else {
					ToastTools.show(getBaseContext(), resultMsg.getReason());
				}
			}
		});
		asyncRequestServiceShop.execute(jsonObj.toString());
	}
}
