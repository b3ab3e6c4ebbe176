/*
 * Runs a screen that either recharges the balance or transfers balance to another user, picking
 * the mode once from the logged-in user's flag status. One frame swaps between fragments: the
 * entry form, a confirmation of the looked-up recipient, a record list and a record detail. The
 * back button and the hardware back key walk back through these fragments. The next button checks
 * the amount against the balance cached in SysApplication. In transfer mode it first looks up the
 * recipient through Api.getTurnUserInfo, and a second press opens a six-digit password popup.
 * Typing the sixth digit submits through Api.postToBalance, and the flags bNext, bPay and bResult
 * carry the step between the listeners.
 */
package com.cf.anm.activity.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.KeyAdapter;
import com.cf.anm.common.Api;
import com.cf.anm.common.SysApplication;
import com.cf.anm.common.UserInfoEntity;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.account.AccountMoneyListBean;
import com.cf.anm.fragment.account.AccountTurnItemFragment;
import com.cf.anm.fragment.account.AccountTurnListFragment;
import com.cf.anm.fragment.account.AccountTurnNextFragment;
import com.cf.anm.fragment.account.AccountTurnOkfragment;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.Progress;
import com.cf.anm.utils.ToastTools;

/**
 * 余额转账、充值
 *
 */
public class Account_TurnAty extends BaseAty {

	private ImageView back_iv;
	private TextView	next_btn, list_tv, title_tv;
	private AccountTurnNextFragment nextFragment;
	private AccountTurnOkfragment okFragment;
	private AccountTurnListFragment listFragment;
	private AccountTurnItemFragment itemFragment;
	public static AlertDialog dialog;
	private SysApplication sysApplication;

	/**
	 * True when the user's flag status is "1", which selects recharge mode; a null flag status
	 * gives transfer mode because the literal's equals is used.
	 */
	private boolean	bNetwork;
	/**
	 * True while a transfer is still on the entry form. It is cleared once the recipient lookup
	 * succeeds, so the next press opens the password pad instead of looking up again;
	 * showNextfragment sets it back.
	 */
	private boolean bNext = true;
	private boolean bPay;
	/**
	 * Set on a successful submit; the popup's dismiss listener reads it to decide whether to reset
	 * the form, then clears it.
	 */
	private boolean bResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_account_turn);
		// initValue writes to the views found by initView, so this order matters; the popup views
		// come from initPopWindow and are only touched by later clicks.
		initView();
		initValue();
		initListener();
		initPopWindow();
	}
	
	private void initView(){
		back_iv = (ImageView) findViewById(R.id.iv_back);
		next_btn = (TextView) findViewById(R.id.next_btn);
		list_tv = (TextView) findViewById(R.id.turn_tv);
		title_tv = (TextView) findViewById(R.id.tv_title);
	}

	private void initValue(){
		sysApplication = (SysApplication) getApplication();
		bNetwork = "1".equals(sysApplication.getUserinfo().getFlagStatus());
		if(bNetwork){
			title_tv.setText("充值");
			list_tv.setText("充值记录");
		}
		// The entry fragment is told the mode, so it can lay itself out for a recharge or a
		// transfer.
		nextFragment = new AccountTurnNextFragment(bNetwork);
		okFragment = new AccountTurnOkfragment();
		listFragment = new AccountTurnListFragment(this);
		itemFragment = new AccountTurnItemFragment();
		// replace, so that a page the system restored after recreation gives way to the new form
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.framelayout, nextFragment);
		ft.commit();
	}
	
	private void initListener(){

		back_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the list or on the confirmation step (bNext false), back returns to the entry
				// form, and from the detail it returns to the list. From the entry form it closes
				// the screen.
				if(listFragment.isVisible() || !bNext){
					showNextfragment();
				}else if(itemFragment.isVisible()){
					showListFragment();
				}else{
					finish();
				}
			}
		});

		next_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only proceeds when NetWorkTools reports a connection.
				if(NetWorkTools.NetWorkState(Account_TurnAty.this)){
					try {
						makesureInfo();
					} catch (Exception e) {
						e.printStackTrace();
						ToastTools.show(getBaseContext(), "请输入正确的金额！");
					}
				}
			}
		});
		
		list_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showListFragment();
			}
		});
		
	}

	protected void showNextfragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.framelayout, nextFragment);
		ft.commit();
		next_btn.setVisibility(View.VISIBLE);
		next_btn.setText("下一步");
		list_tv.setVisibility(View.VISIBLE);
		// Resetting bNext makes the next press look up the recipient again rather than open the
		// pad.
		bNext = true;
	}
	protected void showListFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.framelayout, listFragment);
		ft.commit();
		// The list hides both header actions; showNextfragment restores them when back is pressed.
		next_btn.setVisibility(View.GONE);
		list_tv.setVisibility(View.GONE);
	}

	public void showItemFragment(AccountMoneyListBean data){
		// The detail gets its record before it is swapped in, and back from it returns to the
		// list.
		itemFragment.setDatas(data);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.framelayout, itemFragment);
		ft.commit();
	}

	
	protected void makesureInfo() throws Exception{
		
		if (bNetwork ) {//充值
			if("".equals(nextFragment.getRece_money()) || toDouble(nextFragment.getRece_money()) <= 0){
				ToastTools.show(getBaseContext(), "充值金额要大于0！");
				return;
			}
			if(!isMoney()){//判断余额
				ToastTools.show(getBaseContext(), "余额不足，请重新输入！");
				return;
			}
			showPopWindow();
		}else if (bNext ) {//转账
			checkTurnPerson();
		}else {
			showPopWindow();
		}
	}
	
	/**
	 * 查询转账账号
	 */
	private void checkTurnPerson() {
		// The checks run in order: recipient key, amount, balance, then not sending to oneself.
		// For example, a balance of "50" and an amount of "80" stop at isMoney with the
		// insufficient-balance toast.
		if("".equals(nextFragment.getRece_key())){
			ToastTools.show(getBaseContext(), "请输入转账工号！");
			return;
		}
		try {
			if("".equals(nextFragment.getRece_money()) || toDouble(nextFragment.getRece_money()) <= 0){
				ToastTools.show(getBaseContext(), "转账金额要大于0！");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!isMoney()){//判断余额
			ToastTools.show(getBaseContext(), "余额不足，请重新输入！");
			return;
		}
		if(sysApplication.GetUserID().equals(nextFragment.getRece_key())){
			ToastTools.show(getBaseContext(), "转账账号和当前账号相同，请重新输入");
			return;
		}
		// Both listeners dismiss this progress indicator.
		Progress.showProgress(this, "");
		Api.getTurnUserInfo(nextFragment.getRece_key(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					Progress.dismissProgress();
					ResultMsgBean bean =  JSONObject.parseObject(response, ResultMsgBean.class);
					Log.i(TAG, "bean.getReason()"+bean.getReason()+" bean.getResult()"+bean.getResult()+
							" bean.getResultCode()"+bean.getResultCode()+" bean.getResultInfo()"+bean.getResultInfo());
					// Only a true result with code "1000" advances. resultInfo is cast to a
					// fastjson JSONObject, and its "userInfoEntity" string is parsed for the
					// confirmation fragment; other codes map to toasts.
					if (bean.getResult() && "1000".equals(bean.getResultCode())) {
						JSONObject resultInfo = (JSONObject) bean.getResultInfo();
						UserInfoEntity temp = JSONObject.parseObject(resultInfo.getString("userInfoEntity"), UserInfoEntity.class);
						bNext = false;
						okFragment.setDatas(temp, nextFragment.getRece_money());
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						ft.replace(R.id.framelayout, okFragment);
						ft.commit();
						list_tv.setVisibility(View.GONE);
						next_btn.setText("确认转账");
					}else if("9001".equals(bean.getResultCode())){
						ToastTools.show(getBaseContext(), "查询信息失败，请确认输入账号是否正确");
					}else if("9000".equals(bean.getResultCode())){
						ToastTools.show(getBaseContext(), "请联系管理员");
					}else{
						ToastTools.show(getBaseContext(), "登陆失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Progress.dismissProgress();
				Log.i(TAG, error.toString());
			}
		});
	}
	
	private void turnToBalance(){
		// bPay guards against a second submit while a request is pending. It is cleared after a
		// response, in the error listener and when the popup is dismissed.
		if(bPay){
			return;
		}
		bPay = true;
		Progress.showProgress(this, "");
		UserInfoEntity temp = sysApplication.getUserinfo();
		String rece_key = temp.getUserId();
		// In recharge mode the receiver is the user's own id; in a transfer it is the key typed on
		// the entry form.
		if(!bNetwork)
			rece_key = nextFragment.getRece_key(); 
		Api.postToBalance(temp.getUserId(), temp.getFlagStatus(), temp.getFlagStatus(), 
				payword, rece_key, nextFragment.getRece_money(), 
			new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						ResultMsgBean bean =  JSONObject.parseObject(response, ResultMsgBean.class);
						Log.i(TAG, "bean.getReason()"+bean.getReason()+" bean.getResult()"+bean.getResult()+
								" bean.getResultCode()"+bean.getResultCode()+" bean.getResultInfo()"+bean.getResultInfo());
						// Either outcome swaps the popup from the keypad to the result panel,
						// which stays until the user dismisses it.
						key_layout.setVisibility(View.GONE);
						pop_title_tv.setVisibility(View.GONE);
						resultLayou.setVisibility(View.VISIBLE);
						// Success here needs code "200", not the lookup's "1000".
						if (bean.getResult() && "200".equals(bean.getResultCode())) {
							result_img.setSelected(true);
							bResult=true;
							if(bNetwork)
								result_tv.setText("充值成功");
							else{
								result_tv.setText("转账成功");
							}
						} else {
							result_img.setSelected(false);
							if(bNetwork)
								result_tv.setText("充值失败\n"+bean.getReason());
							else{
								result_tv.setText("转账失败\n"+bean.getReason());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This runs after the catch, so the pending flag is released even if parsing
					// the response threw.
					bPay = false;
					Progress.dismissProgress();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i(TAG, error.toString());
					key_layout.setVisibility(View.GONE);
					pop_title_tv.setVisibility(View.GONE);
					resultLayou.setVisibility(View.VISIBLE);
					result_img.setSelected(false);
					result_tv.setText(bNetwork ? "充值失败" : "转账失败");
					bPay = false;
					Progress.dismissProgress();
				}
			});
	}
	
	/**
	 * 判断余额
	 */
	private boolean isMoney(){
		try {
			// Uses >=, so a balance of "100.00" against an amount of "100" passes. A parse failure
			// on either side returns false, which callers report as insufficient balance.
			if(toDouble(SysApplication.getUserMoney().getBalance()) >= toDouble(nextFragment.getRece_money()))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public Double toDouble(String str) throws Exception{
		// Double.valueOf throws NumberFormatException for non-numeric text and
		// NullPointerException for null, and callers rely on these throws.
		return Double.valueOf(str);
	}
	
	private PopupWindow pw;
	private LinearLayout resultLayou, key_layout;
	private ImageView result_img;
	private TextView result_tv;
	private TextView pop_title_tv;
	private ImageView[] keys_tv;
	private GridView key_grid;
	private KeyAdapter adapter;
	private String payword = "";
	/**
	 * 输入密码框
	 */
	private void initPopWindow(){
		 // 一个自定义的布局，作为显示的内容
        View contentView = View.inflate(this, R.layout.pay_popview, null);
        // getDimension returns pixels as a float and the cast drops the fraction, so the popup
        // height is the display height minus this offset.
        int percent = (int) getResources().getDimension(R.dimen.popview_offset);
        pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 
        		getWindowManager().getDefaultDisplay().getHeight()-percent, true);
        pw.setBackgroundDrawable(new ColorDrawable(0));
        ImageView cancel_img = (ImageView) contentView.findViewById(R.id.cancel);
        resultLayou =  (LinearLayout) contentView.findViewById(R.id.result_layout);
        key_layout =  (LinearLayout) contentView.findViewById(R.id.key_layout);
        result_img = (ImageView) contentView.findViewById(R.id.result_img);
        result_tv = (TextView) contentView.findViewById(R.id.result_tv);
        pop_title_tv= (TextView) contentView.findViewById(R.id.pop_title_tv);
        // There is one indicator per password digit: the i-th is selected once the i-th digit is
        // typed and cleared when it is deleted.
        keys_tv = new ImageView[6];
        keys_tv[0] = (ImageView) contentView.findViewById(R.id.psw_1);
        keys_tv[1] = (ImageView) contentView.findViewById(R.id.psw_2);
        keys_tv[2] = (ImageView) contentView.findViewById(R.id.psw_3);
        keys_tv[3] = (ImageView) contentView.findViewById(R.id.psw_4);
        keys_tv[4] = (ImageView) contentView.findViewById(R.id.psw_5);
        keys_tv[5] = (ImageView) contentView.findViewById(R.id.psw_6);
        key_grid = (GridView) contentView.findViewById(R.id.key_grid);
        adapter = new KeyAdapter(this);
        key_grid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        cancel_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
        key_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 9 is ignored and 11 deletes the last digit. Any other position appends
				// the adapter's string at that position, up to six. For example, with payword
				// "12", a delete deselects keys_tv[1] and leaves "1".
				switch (position) {
				case 9:
					return;
				case 11:
					if(payword.length()>0){
						keys_tv[payword.length()-1].setSelected(false);
						payword = payword.substring(0, payword.length()-1);
					}
					break;
				default:
					if(payword.length() < 6){
						String str = (String) adapter.getDatas().get(position);
						payword +=str;
						keys_tv[payword.length()-1].setSelected(true);
					}
					break;
				}

				
				// This is checked after every press, so a press while six digits are held calls
				// turnToBalance again, where bPay stops a second request while one is pending.
				if(payword.length() == 6)
					turnToBalance();
			}
		});
		
        pw.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Undoes the dimming and wipes the typed digits and their indicators, so the next
				// opening starts empty.
				backgroundAlpha(1f);
				bPay = false;
				payword = "";
				for (ImageView iv : keys_tv) {
					iv.setSelected(false);
				}
				if(bResult){
					// After a successful submit, the form is cleared and the screen goes back to
					// the entry step, also resetting bNext.
					nextFragment.clearData();
					showNextfragment();
				}
				bResult=false;
			}
		});
        
        
	}
	
	   /** 
	    * 显示popupWindow 
	    */  
	   public void showPopWindow() {  
		   // The previous opening may have left the result panel showing, so each opening returns
		   // to the keypad view.
		   resultLayou.setVisibility(View.GONE);
		   key_layout.setVisibility(View.VISIBLE);
		   pop_title_tv.setVisibility(View.VISIBLE);
		   backgroundAlpha(0.4f);
		   // The popup is anchored to the back button's parent at the bottom; its height leaves
		   // the offset above it uncovered.
		   pw.showAtLocation((View) back_iv.getParent(), Gravity.BOTTOM, 0, 0);
		   pw.setFocusable(true);  
		   pw.setOutsideTouchable(false);  
		   pw.update();
	   }
	   /**
	    * 设置添加屏幕的背景透明度
	    * @param bgAlpha
	    */
		public  void backgroundAlpha(float bgAlpha)
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = bgAlpha;
			getWindow().setAttributes(lp);
		}

	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// The hardware back key follows the same routing as the back icon, so the screen only
		// closes from the entry form.
		back_iv.callOnClick();
	}

}
