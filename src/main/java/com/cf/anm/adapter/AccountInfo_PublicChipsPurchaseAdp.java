/*
 * ListView adapter that shows one row per purchase record, with buy time, finance name, issuer and
 * total price, taken from the list given to the constructor. getView inflates a new row on every
 * call and ignores convertView. The TextView fields are shared and overwritten on each call, so
 * they only ever refer to the most recently built row.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Crowdfunded_ChipsPurchaserecordsBean;

import java.util.List;

public class AccountInfo_PublicChipsPurchaseAdp extends BaseAdapter{
	private Context mContext;
	private TextView buyTime;
	private TextView financeName;
	private TextView issuer;
	private TextView totalPrice;
	/**
	 * Public and read on every call, so changes show once the list view refreshes.
	 */
	public List<Crowdfunded_ChipsPurchaserecordsBean> zCPurchaserecords;

	public AccountInfo_PublicChipsPurchaseAdp(Context context,List<Crowdfunded_ChipsPurchaserecordsBean> zCPurchaserecords)
	{
		this.zCPurchaserecords = zCPurchaserecords;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return zCPurchaserecords.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=LayoutInflater.from(mContext).inflate(R.layout.crowdfunded_purchase,null);
		buyTime=(TextView)v.findViewById(R.id.zc_p_time);
		financeName=(TextView)v.findViewById(R.id.zc_p_title);
		issuer=(TextView)v.findViewById(R.id.zc_p_issuer);
		totalPrice=(TextView)v.findViewById(R.id.zc_p_Money);


		// getBuyTime and getTotalPrice are converted with toString, so a null value in either
		// throws NullPointerException.
		buyTime.setText(zCPurchaserecords.get(position).getBuyTime().toString());
		financeName.setText(zCPurchaserecords.get(position).getFinanceName());
		issuer.setText(zCPurchaserecords.get(position).getIssuer());
		totalPrice.setText(zCPurchaserecords.get(position).getTotalPrice().toString());

		return v;
	}

}
