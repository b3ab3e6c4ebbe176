/*
 * Binds a list of goods to grid cells. Each cell shows a name, a price with a 元 suffix, and an
 * image loaded from Constants.BASE_URL3 joined with the item's picture path.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Shoping_GoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页的商品格子（特价、热卖、分类商品）：图片、名称、价格。
 */
public class Goods_MainAdp extends BaseAdapter {
	private Context context;
	private List<Shoping_GoodsBean> datas = new ArrayList<Shoping_GoodsBean>();

	public Goods_MainAdp(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 刷新界面
	 */
	public void setDatas(List<Shoping_GoodsBean> datas) {
		// Keeps the caller's list itself rather than a copy, so later changes to it show after the
		// next notify. A null list is allowed and counts as empty.
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the same list object, so callers can read or change what the grid shows.
	 */
	public List<Shoping_GoodsBean> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_main_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.view_img = (ImageView) convertView.findViewById(R.id.view_img);
			viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Shoping_GoodsBean bean = datas.get(position);
		// 商品名：有 name 用 name，否则用 cname
		viewHolder.name_tv.setText(TextUtils.isEmpty(bean.getName()) ? bean
				.getCname() : bean.getName());
		viewHolder.price_tv.setText(bean.getSaleprice() + "元");
		// The URL is a plain concatenation, so picurl must be a path relative to BASE_URL3.
		ImageLoader.getInstance().displayImage(
				Constants.BASE_URL3 + bean.getPicurl(), viewHolder.view_img);
		return convertView;
	}

	static class ViewHolder {
		TextView name_tv;
		ImageView view_img;
		TextView price_tv;
	}
}
