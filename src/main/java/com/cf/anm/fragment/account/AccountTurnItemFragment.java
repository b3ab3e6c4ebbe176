/*
 * Shows one transfer record's deal status, amount and time in three text views. The record must be
 * given through setDatas before the view is created, because onCreateView reads it only once and a
 * later setDatas call does not update the views already shown.
 */
package com.cf.anm.fragment.account;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.account.AccountMoneyListBean;

public class AccountTurnItemFragment extends Fragment {

	private TextView flag_tv;
	private TextView money_tv;
	private TextView time_tv;
	
	private AccountMoneyListBean bean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_turn_item, null);
		flag_tv = (TextView) view.findViewById(R.id.flag_tv);
		money_tv = (TextView) view.findViewById(R.id.money_tv);
		time_tv = (TextView) view.findViewById(R.id.time_tv);
		initValue();
		return view;
	}

	private void initValue(){
		// With no record set, the three text views keep whatever text the layout gives them.
		if(bean != null){
			flag_tv.setText(bean.getDealStatus());
			money_tv.setText(bean.getMoney());
			time_tv.setText(bean.getTime());
		}
	}
	
	public void setDatas(AccountMoneyListBean bean){
		this.bean = bean;
	}
}
