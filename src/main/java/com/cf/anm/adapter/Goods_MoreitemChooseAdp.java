/*
 * Shows the name of each second-level category in a pop-up grid, using the same cell layout as the
 * area chooser.
 */
package com.cf.anm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Shoping_RequestItemBean;

import java.util.List;

/**
 * 弹出格子里的二级分类名称。
 */
public class Goods_MoreitemChooseAdp extends BaseAdapter {
	private List<Shoping_RequestItemBean> list;

	public Goods_MoreitemChooseAdp(List<Shoping_RequestItemBean> list) {
		super();
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with the parent's context because the adapter holds no Context.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.goods_categorymain_adapter, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_collectionScaleChoose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebound on every call, so a recycled cell never keeps an old name.
		holder.tv.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView tv;
	}
}
