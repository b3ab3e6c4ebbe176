/*
 * Binds each item of an order record into a row that shows its picture, unit price, name and
 * quantity. Shopcar_RecordAdp creates one of these for each order row and sets it on that row's
 * nested list. New rows are inflated once, and their holder is kept as the view tag so a recycled
 * row skips the lookups.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ShopCar_RecordMainBeanDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopCar_RecordDetailAdp extends ArrayAdapter<ShopCar_RecordMainBeanDetailBean> {
	private Context context;

	List<ShopCar_RecordMainBeanDetailBean> mDatas;
	/**
	 * This instance field is overwritten on every getView call, so it only refers to the holder of
	 * the row bound most recently.
	 */
	ViewHolder viewHolder;

	public static class ViewHolder {
		TextView shop_price;
		ImageView shop_img;
		TextView shop_info;
		TextView shop_number;
		TextView confirmPay;
		LinearLayout fffframeLayout;
		TextView cancel_order;
	}

	public ShopCar_RecordDetailAdp(Context context, List<ShopCar_RecordMainBeanDetailBean> mDatas) {
		super(context, -1, mDatas);
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the layout params declared on the item's root are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.shoop_car_listview_item, null);
			viewHolder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
			viewHolder.shop_number = (TextView) convertView.findViewById(R.id.shop_number);
			viewHolder.shop_info = (TextView) convertView.findViewById(R.id.shop_info);
			viewHolder.shop_img = (ImageView) convertView.findViewById(R.id.shop_img);
			viewHolder.fffframeLayout = (LinearLayout) convertView.findViewById(R.id.sdsdsdsds);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The LinearLayout found by id sdsdsdsds is hidden on every bind, recycled rows included,
		// so it never shows in this list.
		viewHolder.fffframeLayout.setVisibility(View.GONE);

		ImageLoader.getInstance().displayImage(Constants.BASE_URL3 + mDatas.get(position).getImgUrl(),
				viewHolder.shop_img);
		// The price is printed as stored, after a yuan sign, so a price of 12.50 shows as
		// "￥12.50". The quantity line below works the same way with an "x", as in "x2".
		viewHolder.shop_price.setText("￥" + mDatas.get(position).getPrice());
		viewHolder.shop_info.setText(mDatas.get(position).getCommskuName());
		viewHolder.shop_number.setText("x" + mDatas.get(position).getNumber());

		return convertView;
	}
}
