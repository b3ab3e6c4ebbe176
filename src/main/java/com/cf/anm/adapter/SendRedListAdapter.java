/*
 * Lists red packets the user sent: the type label, the total amount, the month and day it was
 * made, and how many of the packets were taken out of the total. Rows are recycled; the ViewHolder
 * is built and tagged once per inflated view and read back from the tag afterwards.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.SendRedPacketEntity;

import java.util.List;

public class SendRedListAdapter extends ArrayAdapter<SendRedPacketEntity> {
	private Context mContext;
	private List<SendRedPacketEntity> mList;

	public SendRedListAdapter(Context context, List<SendRedPacketEntity> datas) {
		// -1 is passed as the resource because getView below inflates emitred_item itself.
		super(context, -1, datas);
		this.mContext = context;
		this.mList = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled view already carries its holder, so findViewById runs only once per inflated
		// row.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.emitred_item, null);
			viewHolder = new ViewHolder();
			viewHolder.red_date = (TextView) convertView.findViewById(R.id.red_date);
			viewHolder.red_money = (TextView) convertView.findViewById(R.id.red_money);
			viewHolder.red_states = (TextView) convertView.findViewById(R.id.red_states);
			viewHolder.red_sendCount = (TextView) convertView.findViewById(R.id.red_sendCount);
			viewHolder.red_sendSumCount = (TextView) convertView.findViewById(R.id.red_sendSumCount);
			convertView.setTag(viewHolder);
		}
		SendRedPacketEntity sEntity = mList.get(position);
		// Only type "1" gets the luck-based label; any other value gets the normal label, and a
		// null type throws NullPointerException.
		if(sEntity.getRedType().equals("1")){
			viewHolder.red_states.setText("拼手气红包");
		}else{
			viewHolder.red_states.setText("普通红包");
		}
		viewHolder.red_money.setText(sEntity.getRedTotalMoney()+"");
		// Date.getMonth is zero-based, so one is added; March 5 is shown as "3-5", with no year,
		// in the device's time zone.
		viewHolder.red_date.setText((sEntity.getCreateTime().getMonth()+1)+"-"+ sEntity.getCreateTime().getDate());
		// The taken count and "/" plus the total sit in two views side by side, giving for example
		// "3" and "/10".
		viewHolder.red_sendCount.setText(sEntity.getRedEndNum()+"");
		viewHolder.red_sendSumCount.setText("/"+sEntity.getRedTotalNum());
		return convertView;
	}

	private class ViewHolder {
		TextView red_date;
		TextView red_money;
		TextView red_states;
		TextView red_sendCount;
		TextView red_sendSumCount;
	}
	

}
