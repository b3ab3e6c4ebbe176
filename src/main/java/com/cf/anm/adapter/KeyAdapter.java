/*
 * Backs a twelve-key digit grid. The constructor fills a fixed list of key strings, and getView
 * shows them, drawing the last cell as the delete key.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付密码数字键盘：1-9、空格、0、删除，共 12 格
 */
public class KeyAdapter extends BaseAdapter {

	private Context mContext;
	/** 每格输入的字符；第 9 格空白，第 11 格为删除键 */
	private List<String> datas = new ArrayList<String>();

	public KeyAdapter(Context context) {
		this.mContext = context;
		for (int i = 1; i <= 9; i++) {
			datas.add(String.valueOf(i));
		}
		// Positions 9 and 11 both hold "", so a caller reading getDatas has to use the position to
		// tell the blank key from the delete key.
		datas.add("");
		datas.add("0");
		datas.add("");
	}

	public List<String> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so the text view is looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.key_item, parent, false);
		}
		TextView key_tv = (TextView) convertView.findViewById(R.id.key_tv);
		key_tv.setText(position == 11 ? "删除" : datas.get(position));
		return convertView;
	}
}
