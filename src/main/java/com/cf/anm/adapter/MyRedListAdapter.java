/*
 * Binds grabbed red packets to rows that show the sender, the amount with a 元 suffix, and a short
 * time.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.MyRedList;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 已抢到的红包列表：发红包人、抢到金额、时间
 */
public class MyRedListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyRedList> mList;

	public MyRedListAdapter(Context context, List<MyRedList> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because size is called on it directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.emitred_list_item2, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHolder.tv_received_money = (TextView) convertView.findViewById(R.id.tv_received_money);
			viewHolder.tv_received_date = (TextView) convertView.findViewById(R.id.tv_received_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyRedList red = mList.get(position);
		viewHolder.tv_user_name.setText(red.getUserName());
		// Plain concatenation: an amount of 1.5 shows as "1.5元", and a null amount shows as
		// "null元".
		viewHolder.tv_received_money.setText(red.getAcceptMoney() + "元");
		// The short pattern drops the year and seconds, giving month-day and 24-hour hour:minute,
		// and a null time shows blank.
		viewHolder.tv_received_date.setText(red.getDealTime() == null ? ""
				: new SimpleDateFormat("MM-dd HH:mm").format(red.getDealTime()));
		return convertView;
	}

	/**
	 * Unlike the other holders, this one is non-static, so each holder keeps a reference to this
	 * adapter.
	 */
	private class ViewHolder {
		TextView tv_user_name;
		TextView tv_received_money;
		TextView tv_received_date;
	}
}
