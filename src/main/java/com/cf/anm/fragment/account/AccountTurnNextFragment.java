/*
 * Form for a receiver key and an amount. The constructor flag, when true, hides the key row and
 * sets an amount hint that mentions a 2.00 fee. The getters read the trimmed field text on each
 * call. clearData empties both fields at once and also sets bClear, so the next onResume empties
 * them again.
 */
package com.cf.anm.fragment.account;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cf.anm.R;
import com.cf.anm.common.SysApplication;

public class AccountTurnNextFragment extends Fragment {

	private RelativeLayout key_layout;
	private EditText key_et;
	private EditText money_et;
	/**
	 * When true, the key row is hidden. It is only set by the one-argument constructor.
	 */
	private boolean bNetwork;
	private String rece_key;
	private String rece_money;
	/**
	 * Pending-clear flag set by clearData. onResume consumes it once.
	 */
	private boolean bClear;
	
	/** For the system, which calls it when it restores the fragment. */
	public AccountTurnNextFragment(){
	}

	public AccountTurnNextFragment(boolean  bNetwork){
		this.bNetwork = bNetwork;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_turn_next, null);
		key_layout = (RelativeLayout) view.findViewById(R.id.relativeLayout_key);
		key_et = (EditText) view.findViewById(R.id.rece_key);
		money_et = (EditText) view.findViewById(R.id.rece_money);
		initValue();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(bClear){
			key_et.setText("");
			money_et.setText("");
			bClear = false;
		}
	}
	
	private void initValue(){
		if(bNetwork){
			key_layout.setVisibility(View.GONE);
			money_et.setHint("充值金额(手续费2.00元)");
		}else{
			key_layout.setVisibility(View.VISIBLE);
		}
		// SysApplication.setPricePoint is applied to the amount field in both modes.
		SysApplication.setPricePoint(money_et);
	}

	public String getRece_key() {
		// The text is read fresh on each call, so the cached field only holds the last value read.
		rece_key = key_et.getText().toString().trim();
		return rece_key;
	}

	public String getRece_money() {
		rece_money = money_et.getText().toString().trim();
		return rece_money;
	}

	/**
	 * This touches the edit texts directly, so onCreateView must have run before it is called.
	 */
	public void clearData(){
		bClear = true;
		key_et.setText("");
		money_et.setText("");
	}
}
