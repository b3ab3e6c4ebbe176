/*
 * Lists order records grouped by shop. Each row holds the shop name, a nested MyListView of the
 * order's items bound through ShopCar_RecordDetailAdp, a total price, a total quantity and a link
 * that opens the order's details. The nested list sits inside another list, so its height is set
 * by hand from the measured item rows. setData replaces the backing list and addData extends it,
 * and each then calls notifyDataSetChanged. getCount and getView read mDatas, not the list held by
 * the ArrayAdapter superclass.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.Order_DetailsAty;
import com.cf.anm.custom.MyListView;
import com.cf.anm.entity.ShopCar_RecordMainBean;
import com.cf.anm.entity.ShopCar_RecordMainBeanDetailBean;

import java.math.BigDecimal;
import java.util.List;

public class Shopcar_RecordAdp extends ArrayAdapter<ShopCar_RecordMainBean> {
	private Context context;
	/**
	 * setData swaps this reference, so afterwards it can differ from the list the superclass was
	 * built with, which getItem still uses.
	 */
	public List<ShopCar_RecordMainBean> mDatas;
	private LayoutInflater lInflater;
	/**
	 * This is shared across calls and holds only the holder of the row bound last.
	 */
	ViewHolder viewHolder;

	public static class ViewHolder {
		TextView shoper_record;
		MyListView listDataOrder;
		LinearLayout layoutLoadingOrder;
		LinearLayout layoutNodataOrder;
		TextView shop_record_wwuliu;
		LinearLayout shop_record_wwuliu_line;
		TextView shop_record_count_num;
		TextView shop_record_countss_num;
		TextView zhanweifu;
	}

	public Shopcar_RecordAdp(Context context, List<ShopCar_RecordMainBean> mDatas) {
		super(context, -1, mDatas);
		this.context = context;
		this.mDatas = mDatas;
		lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lInflater.inflate(R.layout.shopcar_record_main, null);
			viewHolder.listDataOrder = (MyListView) convertView.findViewById(R.id.listDataOrder);
			viewHolder.shoper_record = (TextView) convertView.findViewById(R.id.shoper_record);
			viewHolder.shop_record_wwuliu_line = (LinearLayout) convertView
					.findViewById(R.id.shop_record_wwuliu_line);
			viewHolder.shop_record_wwuliu = (TextView) convertView
					.findViewById(R.id.shop_record_wwuliu);
			// The field shop_record_count_num is bound to the view with id
			// shop_record_count_numss.
			viewHolder.shop_record_count_num = (TextView) convertView
					.findViewById(R.id.shop_record_count_numss);
			viewHolder.shop_record_countss_num = (TextView) convertView
					.findViewById(R.id.shop_record_countss_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.shoper_record.setText(mDatas.get(position).getShopname());
		// Rows whose sku list is null clear the list, totals and click handler left by the recycled
		// view.
		if (mDatas.get(position).getSkulist() != null) {
			// A new inner adapter is built on every bind, so each row's nested list is rebuilt
			// whenever that row is shown.
			ShopCar_RecordDetailAdp mtaAdapter = new ShopCar_RecordDetailAdp(context,
					mDatas.get(position).getSkulist());
			viewHolder.listDataOrder.setAdapter(mtaAdapter);
			// The click handler reads mDatas at click time, not at bind time. It passes the
			// order's id, ewbNo and code as extras to Order_DetailsAty.
			viewHolder.shop_record_wwuliu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, Order_DetailsAty.class);
					intent.putExtra("orderid", mDatas.get(position).getId());
					intent.putExtra("ewbNo", mDatas.get(position).getEwbNo());
					intent.putExtra("code", mDatas.get(position).getCode());
					context.startActivity(intent);
				}
			});

			// The total is the sum of price times number over all items, kept in BigDecimal. For
			// example, items (12.50, 2) and (3.10, 1) give 25.00 + 3.10 = 28.10, shown as
			// "总价￥28.10".
			BigDecimal mm = new BigDecimal("0");
			for (int t = 0; t < mDatas.get(position).getSkulist().size(); t++) {
				BigDecimal b1 = new BigDecimal(
						((ShopCar_RecordMainBeanDetailBean) mDatas.get(position).getSkulist().get(t)).getPrice());
				BigDecimal b2 = new BigDecimal(
						((ShopCar_RecordMainBeanDetailBean) mDatas.get(position).getSkulist().get(t)).getNumber());
				mm = b1.multiply(b2).add(mm);
			}
			viewHolder.shop_record_count_num.setText("总价￥" + mm);

			// This second pass over the same items sums only the numbers. With the items above it
			// gives 2 + 1 = 3, shown as "数量：3".
			BigDecimal numb = new BigDecimal("0");
			for (int t = 0; t < mDatas.get(position).getSkulist().size(); t++) {
				BigDecimal ff = new BigDecimal(
						((ShopCar_RecordMainBeanDetailBean) mDatas.get(position).getSkulist().get(t)).getNumber());
				numb = ff.add(numb);
			}
			viewHolder.shop_record_countss_num.setText("数量：" + numb);

			// This must come after setAdapter, because setListViewHeight measures rows through the
			// list's current adapter.
			setListViewHeight(viewHolder.listDataOrder);
		} else {
			viewHolder.listDataOrder.setAdapter(null);
			ViewGroup.LayoutParams lp = viewHolder.listDataOrder.getLayoutParams();
			// Setting the height to zero collapses the nested list, so a recycled row does not
			// keep the height of the order it showed before.
			lp.height = 0;
			viewHolder.listDataOrder.setLayoutParams(lp);
			viewHolder.shop_record_wwuliu.setOnClickListener(null);
			viewHolder.shop_record_count_num.setText("");
			viewHolder.shop_record_countss_num.setText("");
		}

		return convertView;
	}

	/**
	 * The passed list is stored by reference, so later changes to it appear after the next notify.
	 */
	public void setData(List<ShopCar_RecordMainBean> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * 追加查询到的数据
	 * 
	 * @param datas
	 */
	public void addData(List<ShopCar_RecordMainBean> datas) {
		// The items are appended to mDatas in place, so a list the caller handed in grows as well.
		// mDatas must not be null here.
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null mDatas counts as zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * Builds every row with a fresh view, measures it unconstrained (0 means
	 * MeasureSpec.UNSPECIFIED), sums the heights and adds one divider per gap between rows. For
	 * example, three rows of 100px with a 2px divider give 300 + 2 × 2 = 304. When the list has no
	 * adapter, its height is left unchanged.
	 */
	public void setListViewHeight(ListView lv) {
		ListAdapter la = lv.getAdapter();
		if (la != null) {
			int totol = 0;
			for (int i = 0; i < la.getCount(); i++) {
				View view = la.getView(i, null, lv);
				view.measure(0, 0);
				totol += view.getMeasuredHeight();
			}
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			lp.height = totol + lv.getDividerHeight() * (la.getCount() - 1);
			lv.setLayoutParams(lp);
		}
	}
}
