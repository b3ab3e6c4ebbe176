/*
 * Binds goods search results into grid cells showing the image, name, price and shop name.
 * setDatas swaps in a new list and addDatas appends a further page to the current one; both redraw
 * the grid. Cells are recycled through the ViewHolder.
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

import java.util.List;

/**
 * 商品搜索结果格子：图片、名称、价格、店铺。
 */
public class Shoping_SearchResultsAdp extends BaseAdapter {
	private Context context;
	private List<Shoping_GoodsBean> list;

	public Shoping_SearchResultsAdp(List<Shoping_GoodsBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	/**
	 * 换成新的结果；保留调用方的 list 对象，点击时调用方按它取商品
	 */
	public void setDatas(List<Shoping_GoodsBean> list) {
		// After this, addDatas appends to the caller's new list object.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 加载更多：追加到同一个 list
	 */
	public void addDatas(List<Shoping_GoodsBean> nList) {
		// Appends into whatever list was last passed in, so the caller's list grows too.
		list.addAll(nList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no cells.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shoping_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.view_img = (ImageView) convertView.findViewById(R.id.view_img);
			viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Shoping_GoodsBean bean = list.get(position);
		// Falls back to cname when name is null or empty.
		viewHolder.name_tv.setText(TextUtils.isEmpty(bean.getName()) ? bean
				.getCname() : bean.getName());
		// The price text gets a yuan suffix, e.g. 12.5 shows as "12.5元".
		viewHolder.price_tv.setText(bean.getSaleprice() + "元");
		// A missing shop name shows as blank.
		viewHolder.tv_shopname.setText(bean.getShopname() == null ? "" : bean.getShopname());
		// The image URL is BASE_URL3 with picurl appended; ImageLoader loads it asynchronously
		// into the recycled ImageView.
		ImageLoader.getInstance().displayImage(
				Constants.BASE_URL3 + bean.getPicurl(), viewHolder.view_img);
		return convertView;
	}

	static class ViewHolder {
		TextView name_tv;
		ImageView view_img;
		TextView price_tv;
		TextView tv_shopname;
	}
}
