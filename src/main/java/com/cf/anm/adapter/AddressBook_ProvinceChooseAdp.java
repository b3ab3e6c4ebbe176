/*
 * Shows area names in a grid, one level per item, and keeps no Context of its own.
 */
package com.cf.anm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.AddressBook_ArealoadBean;

import java.util.List;

/**
 * 地区选择格子：省、市或区的名称（每条只填了其中一级）。
 */
public class AddressBook_ProvinceChooseAdp extends BaseAdapter {
	private List<AddressBook_ArealoadBean> list;

	public AddressBook_ProvinceChooseAdp(List<AddressBook_ArealoadBean> list) {
		super();
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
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
			// Inflates with the parent's context, since the adapter holds none.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.goods_categorymain_adapter, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_collectionScaleChoose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressBook_ArealoadBean area = list.get(position);
		// The first non-null of province, city and county name wins. An item with only city_name
		// set shows the city. An item with none set falls through to the county name, even if that
		// is null.
		if (area.getProvince_name() != null) {
			holder.tv.setText(area.getProvince_name());
		} else if (area.getCity_name() != null) {
			holder.tv.setText(area.getCity_name());
		} else {
			holder.tv.setText(area.getCountrie_name());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv;
	}
}
