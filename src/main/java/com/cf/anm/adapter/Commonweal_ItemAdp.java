/*
 * Binds a list of string maps to rows built from a layout the caller chooses, and loads each image
 * by URL through ImageLoader.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公益项目列表：每格显示 image（图片地址）、title、text、targetAmount
 */
public class Commonweal_ItemAdp extends BaseAdapter {

	/**
	 * The layout must contain views with the ids image, title, text and targetAmount.
	 */
	private int layout;
	private Context mContext;
	/**
	 * The list is public and shared with the caller, so changes to it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<HashMap<String, String>> data;

	public Commonweal_ItemAdp(int layout, Context context,
			ArrayList<HashMap<String, String>> data) {
		this.layout = layout;
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.targetAmount = (TextView) convertView.findViewById(R.id.targetAmount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> item = data.get(position);
		// Called for recycled rows too, so each bind replaces the image left by the previous item.
		ImageLoader.getInstance().displayImage(item.get("image"), holder.image);
		holder.title.setText(item.get("title"));
		holder.text.setText(item.get("text"));
		// A targetAmount of "5000" shows as "目标金额:5000元", and a missing key shows "null" in its
		// place.
		holder.targetAmount.setText("目标金额:" + item.get("targetAmount") + "元");
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView title, text, targetAmount;
	}
}
