/*
 * Lists the shops of an order being submitted. Each row shows the shop's company name above a
 * nested MyListView whose adapter, ShopCar_StoreSubmitAdp, lists that shop's goods.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.custom.MyListView;
import com.cf.anm.entity.ShoopCar_DetailsBean;

import java.util.List;

/**
 * 提交订单时按店铺分行：店铺名加该店的商品列表（ShopCar_StoreSubmitAdp）。
 */
public class ShopCar_StoreAdp extends ArrayAdapter<ShoopCar_DetailsBean> {
	private Context mContext;
	private LayoutInflater lInflater;
	private List<ShoopCar_DetailsBean> mList;

	public ShopCar_StoreAdp(Context context, List<ShoopCar_DetailsBean> list) {
		// Resource id -1 is passed because getView is overridden and inflates its own layout, so
		// the base class never uses it.
		super(context, -1, list);
		mList = list;
		mContext = context;
		// The inflater is looked up once and reused for every row.
		lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {
		TextView storeName;
		MyListView storeListView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = lInflater.inflate(R.layout.store_listview_item, null);
			holder = new ViewHolder();
			holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
			holder.storeListView = (MyListView) convertView.findViewById(R.id.storeListView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShoopCar_DetailsBean store = mList.get(position);
		holder.storeName.setText(store.getCompany());
		// A fresh goods adapter is set on each bind, so a recycled row never keeps the previous
		// shop's goods.
		holder.storeListView.setAdapter(new ShopCar_StoreSubmitAdp(mContext, store.getSkulist()));
		return convertView;
	}
}
