/*
 * Binds news entries, each a map of strings, to message rows that show the title, text and time.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.NewsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息分栏列表：每行显示 title、text、times
 */
public class Main_MsgAdp extends BaseAdapter {

	private Context mContext;
	/**
	 * This list is public and must be non-null, because getCount calls size on it. A caller that
	 * changes it must call notifyDataSetChanged.
	 */
	public ArrayList<HashMap<String, String>> data;

	/**
	 * newsBeans 与 data 一一对应，点击由调用方按位置处理，这里只显示 data
	 */
	public Main_MsgAdp(Context context, ArrayList<HashMap<String, String>> data,
			List<NewsBean> newsBeans) {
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
			// A row is inflated only when no recycled view is offered, and its views are then kept
			// in the holder tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_msg, parent, false);
			holder = new ViewHolder();
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.news_text = (TextView) convertView.findViewById(R.id.news_text);
			holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The keys must be exactly title, text and times; a missing key passes null to setText.
		HashMap<String, String> item = data.get(position);
		holder.news_title.setText(item.get("title"));
		holder.news_text.setText(item.get("text"));
		holder.news_time.setText(item.get("times"));
		return convertView;
	}

	static class ViewHolder {
		TextView news_title, news_text, news_time;
	}
}
