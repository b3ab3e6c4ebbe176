/*
 * Lists YearBorrowEntity records, each row showing the theme, the accepted amount with 元 appended,
 * and the time as month-day plus 24-hour clock time. Rows are recycled through a ViewHolder stored
 * in the view's tag, and each position doubles as the item id.
 */
package com.cf.anm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.YearBorrowEntity;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**  
 * 我的消息一岁夯的适配器
 */  

public class YearMyAdapter extends BaseAdapter{
  
	 // 定义Context
	 private Context context;   
	 
	 // 定义集合，将布局集合转换为适配器
	 private List<YearBorrowEntity> mYearMy;   
	
	 
	 public YearMyAdapter(List<YearBorrowEntity> mYearMy, Context context) {
		super();
		
		this.mYearMy = mYearMy;
		this.context = context;  
	}

	@Override
	public int getCount() {
		return mYearMy.size();
	}

	@Override
	public Object getItem(int position) {
		return mYearMy.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 /**
	  * A shared field that every getView call overwrites, so it only holds the timestamp of the
	  * last row bound.
	  */
	 Timestamp data;

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) { 
		
		ViewHolder viewHolder;
		// 如果缓存convertView为空，则需要创建View
		if(convertView == null)
		{
			
		  
			// 根据自定义的Item布局加载布局
			convertView = LayoutInflater.from(context).inflate(R.layout.emitred_year_my_item, null);  
		    viewHolder = new ViewHolder();
		    // 缓存到ViewHolder对象
		    viewHolder.theme = (TextView) convertView.findViewById(R.id.theme); 
		    viewHolder.coin = (TextView) convertView.findViewById(R.id.money);
		    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
		    
		    //将viewHolder存储在View中
		    convertView.setTag(viewHolder);
		}
		else
		{
		    // 重构viewHolder
		    viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 利用viewHolder中的值对控件赋值
		YearBorrowEntity my=mYearMy.get(position); 
		viewHolder.theme.setText(my.getTheme());
		viewHolder.coin.setText(my.getAcceptMoney()+"元");
		// A new formatter is made for each row, and its pattern omits the year, so only month, day
		// and time appear.
		DateFormat df3 = new SimpleDateFormat("MM-dd HH:mm:ss");
		// getTime must be a decimal count of milliseconds since the epoch. Anything else makes
		// parseLong throw NumberFormatException, and the row fails to bind.
		data = new Timestamp(Long.parseLong(my.getTime()));
		viewHolder.time.setText(df3.format(data));
		
		return convertView;
	}
	
	
	private class ViewHolder {
		TextView theme,coin,time;
    }
}
