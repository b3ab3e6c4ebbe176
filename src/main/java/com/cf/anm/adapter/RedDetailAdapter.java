/*
 * Lists the people who grabbed a red packet, showing each one's name, time and amount in yuan.
 * Rows are recycled through a ViewHolder that sets itself as its view's tag; the avatar address is
 * only written to standard output.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.GrapResultLists;

import java.util.List;

public class RedDetailAdapter extends BaseAdapter {
	private Context context;
	private List<GrapResultLists> list;

	public RedDetailAdapter(Context context, List<GrapResultLists> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.emitred_list_detail, null);
			// The constructor stores the holder as the view's tag, so the result needs no
			// variable.
			new ViewHolder(convertView);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		GrapResultLists manager = (GrapResultLists) getItem(position);
		// Concatenating with "" turns any type into text; a null time shows as "null".
		viewHolder.tv_redDetail_date.setText(""+manager.getDealTime());
		// A null name shows as "null" instead of throwing.
		viewHolder.tv_redDetail_name.setText(manager.getUserName()+"");
		// For example an amount of 1.25 is shown as "1.25元".
		viewHolder.tv_redDetail_money.setText(manager.getAcceptMoney()+"元");
		System.out.println("头像："+manager.getPicUrl());
		// Prints the avatar path with the Constants.doMain prefix.
		System.out.println(Constants.doMain+manager.getPicUrl());
		return convertView;
	}

	class ViewHolder {
		TextView tv_redDetail_name;
		TextView tv_redDetail_date;
		TextView tv_redDetail_money;
		ImageView circle_imageview;

		public ViewHolder(View view) {
			tv_redDetail_name = (TextView) view.findViewById(R.id.tv_redDetail_name);
			tv_redDetail_date = (TextView) view.findViewById(R.id.tv_redDetail_date);
			tv_redDetail_money = (TextView) view.findViewById(R.id.tv_redDetail_money);
			circle_imageview = (ImageView) view.findViewById(R.id.circle_imageview);
			// Tagging here lets getView read back the holder from any view this constructor was
			// given.
			view.setTag(this);
		}
	}
}
