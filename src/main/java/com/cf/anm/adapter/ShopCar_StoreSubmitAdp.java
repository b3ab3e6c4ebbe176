/*
 * Lists the cart items being submitted in an order, one row per ShoppCar_Bean, showing its name,
 * sale price, shipping fee, quantity, type, colour and first picture. Rows keep their holder in
 * the view tag and reuse it. The name, price, fee and quantity go through decideNull, so a null or
 * empty value shows as blank text.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ShoppCar_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopCar_StoreSubmitAdp extends ArrayAdapter<ShoppCar_Bean> {
	private Context mContext;
	private LayoutInflater lInflater;
	private List<ShoppCar_Bean> mList;

	public ShopCar_StoreSubmitAdp(Context context, List<ShoppCar_Bean> list) {
		super(context, -1, list);
		mList = list;
		mContext = context;
		// The inflater is fetched once here and reused for every new row.
		lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {
		ImageView iv_pay_orders_goods;
		TextView pay_orders_brand;
		TextView pay_orders_goods_price;
		TextView pay_orders_goods_yf;
		TextView pay_orders_number;
		TextView goods_type_item;
		TextView goods_color_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = lInflater.inflate(R.layout.store_submit_listview_item, null);
			holder = new ViewHolder();
			holder.pay_orders_brand = (TextView) convertView.findViewById(R.id.pay_orders_brand);
			holder.pay_orders_goods_price = (TextView) convertView.findViewById(R.id.pay_orders_goods_price);
			holder.pay_orders_goods_yf = (TextView) convertView.findViewById(R.id.pay_orders_goods_yf);
			holder.pay_orders_number = (TextView) convertView.findViewById(R.id.pay_orders_number);
			holder.iv_pay_orders_goods = (ImageView) convertView.findViewById(R.id.iv_pay_orders_goods);
			holder.goods_type_item = (TextView) convertView.findViewById(R.id.goods_type_item);
			holder.goods_color_item = (TextView) convertView.findViewById(R.id.goods_color_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShoppCar_Bean shoppcar2_bean = mList.get(position);
		holder.pay_orders_brand.setText(decideNull(shoppcar2_bean.getCommskuName()));
		holder.pay_orders_goods_price.setText(decideNull(shoppcar2_bean.getSaleprice()));
		holder.pay_orders_goods_yf.setText(decideNull(shoppcar2_bean.getTransFee()));
		holder.pay_orders_number.setText(decideNull(shoppcar2_bean.getNumber()));
		holder.goods_type_item.setText(shoppcar2_bean.getType());
		holder.goods_color_item.setText(shoppcar2_bean.getColor());
		// picurl can hold several paths separated by ";", and only the first is loaded. For
		// example, "a.jpg;b.jpg" loads BASE_URL3 + "a.jpg". A value with no ";" is used whole.
		ImageLoader.getInstance().displayImage(Constants.BASE_URL3 + shoppcar2_bean.getPicurl().split(";")[0],
				holder.iv_pay_orders_goods);
		return convertView;
	}

	/**
	 * The argument is cast to String, so callers must pass a String or null; any other type throws
	 * ClassCastException. Both null and "" come back as "".
	 */
	public String decideNull(Object object) {
		String str = (String) object;
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		return str;
	}
}
