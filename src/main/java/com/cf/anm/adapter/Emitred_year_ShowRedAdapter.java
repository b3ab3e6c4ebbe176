/*
 * Lists red packets (YearEmiredEntity) in emitred_year_main_list_item rows, showing each packet's
 * start time, theme, sender and type, with a background that follows its status. Each bind
 * inflates a new row and ignores the recycled view. getItem returns null and getItemId returns 0
 * for every position, so callers only have the position to work with.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.YearEmiredEntity;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class Emitred_year_ShowRedAdapter extends BaseAdapter {
	private List<YearEmiredEntity> mYear;
	private Context context;
	/**
	 * Overwritten on every bind and used only while formatting the current row's time.
	 */
	Timestamp data;
	private class ViewHolder{
		TextView mTime;
		TextView mName;
		TextView mHandler;
		RelativeLayout mBackground;
		TextView mCompany;
	}
	public Emitred_year_ShowRedAdapter(List<YearEmiredEntity> mYear,
			Context context) {
		super();
		this.mYear = mYear;
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null list throws here.
		return mYear.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder = new ViewHolder(); 
		View view = LayoutInflater.from(context).inflate(R.layout.emitred_year_main_list_item, null);

		viewholder.mTime = view.findViewById(R.id.emiterd_time_item);
		viewholder.mName = view.findViewById(R.id.emitred_name);
		viewholder.mHandler = view.findViewById(R.id.emitred_handler);
		viewholder.mBackground = view.findViewById(R.id.background);
		viewholder.mCompany = view.findViewById(R.id.company);
		
		
		// Formats the time to the minute in the device's default time zone, as "yyyy-MM-dd HH:mm".
		DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		// A null start time throws here, outside the try block below.
		data =new Timestamp(mYear.get(position).getStartTime().getTime());
		viewholder.mTime.setText(df3.format(data));
		viewholder.mName.setText(mYear.get(position).getTheme());
		// A remark of "X" gives the text "来自X的红包".
		viewholder.mCompany.setText("来自"+mYear.get(position).getRemark()+"的红包");
		// A null status or type throws inside this block; the exception is printed and the row
		// keeps the layout's background and handler text, and a null status also skips setting the
		// type.
		try {
			// Status "0" or "1" gets the normal background and "2" gets the gray one; any other
			// code keeps the layout's background.
			if(mYear.get(position).getRedStatus().equals("0")||
				mYear.get(position).getRedStatus().equals("1")){
				viewholder.mBackground.setBackgroundResource(R.drawable.list);
			}else if(mYear.get(position).getRedStatus().equals("2")){
				viewholder.mBackground.setBackgroundResource(R.drawable.list_hui);
			}
			// Only type "0" is labelled as an ordinary packet; every other value shows "拼手气红包".
			if(mYear.get(position).getRedType().equals("0")){
				viewholder.mHandler.setText("普通红包");
			}else{
				viewholder.mHandler.setText("拼手气红包");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}

}
