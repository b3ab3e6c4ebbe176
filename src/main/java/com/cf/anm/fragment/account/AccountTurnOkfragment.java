/*
 * Confirmation screen showing the principal name as its title, the user id and site name on two
 * lines, and the amount after a yuan sign. setDatas must be called before the view is created,
 * because initvalue reads userinfo when onCreateView runs.
 */
package com.cf.anm.fragment.account;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.common.UserInfoEntity;

public class AccountTurnOkfragment extends Fragment {
	private TextView title_tv;
	private TextView content_tv;
	private TextView money_tv;

	private UserInfoEntity userinfo;
	private String rece_money;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_turn_ok, null);
		title_tv = (TextView) view.findViewById(R.id.title_tv);
		content_tv = (TextView) view.findViewById(R.id.content_tv);
		money_tv = (TextView) view.findViewById(R.id.money_tv);
		initvalue();
		return view;
	}

	private void initvalue() {
		title_tv.setText(userinfo.getPrincipalName());
		// The newline puts the user id and the site name on separate lines of one text view.
		content_tv.setText(userinfo.getUserId()+"\n"+userinfo.getSiteName());
		money_tv.setText("￥"+rece_money);
	}
	
	public void setDatas(UserInfoEntity userinfo, String rece_money){
		this.userinfo = userinfo;
		this.rece_money = rece_money;
	}
}
