/*
 * Builds order rows. Each row shows a goods image, name and description, price, quantity and a
 * "total items" line. The type string, a fragment name given at construction, controls whether the
 * cancel-order and confirm-pay controls are visible. Only "SRUnpaidFragment" shows them, while
 * "SRPaidFragment" and "SRAssessFragment" hide them. Views are cached in a ViewHolder kept in each
 * row's tag.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Shoping_GoodspaybeforeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Goods_PaybeforeAdp extends BaseAdapter {
	private Context context;
	/**
	 * Read by position in getItem and getView; it must not be null, because getCount calls size()
	 * on it.
	 */
	public List<Shoping_GoodspaybeforeBean> rewardRecordVOs;
	/**
	 * Must be non-null, because getView calls equals on it for every row.
	 */
	private String type;

	public Goods_PaybeforeAdp(Context Context,
			List<Shoping_GoodspaybeforeBean> rewardRecordVOs,String type) {
		super();
		this.context = Context;
		this.rewardRecordVOs = rewardRecordVOs;
		this.type =type;
	}

	@Override
	public int getCount() {
		return rewardRecordVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return rewardRecordVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is built only when a view is inflated; a reused view brings back its holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shoop_car_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.shop_img = (ImageView) convertView.findViewById(R.id.shop_img);
			viewHolder.shop_info = (TextView) convertView.findViewById(R.id.shop_info);
			viewHolder.shop_price = (TextView) convertView
					.findViewById(R.id.shop_price);
			viewHolder.shop_number = (TextView) convertView
					.findViewById(R.id.shop_number);
			viewHolder.shop_price_real = (TextView) convertView
					.findViewById(R.id.shop_price_real);
			viewHolder.shop_numtotal = (TextView) convertView
					.findViewById(R.id.shop_numtotal);
			viewHolder.cancel_order = (TextView) convertView
					.findViewById(R.id.cancel_order);
			viewHolder.confirmPay = (TextView) convertView
					.findViewById(R.id.confirmPay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind because rows are reused. For any type string other than
		// these three, the layout's own visibility is kept.
		if(type.equals("SRPaidFragment")){
			viewHolder.cancel_order.setVisibility(View.GONE);
			viewHolder.confirmPay.setVisibility(View.GONE);
		}else if(type.equals("SRAssessFragment")){
			viewHolder.cancel_order.setVisibility(View.GONE);
			viewHolder.confirmPay.setVisibility(View.GONE);
		}else if(type.equals("SRUnpaidFragment")){
			viewHolder.cancel_order.setVisibility(View.VISIBLE);
			viewHolder.confirmPay.setVisibility(View.VISIBLE);
		}
		Shoping_GoodspaybeforeBean bean = rewardRecordVOs.get(position);
		ImageLoader.getInstance().displayImage(Constants.BASE_URL3+bean.getPicUrl(), viewHolder.shop_img);
		viewHolder.shop_info.setText(bean.getGoodsName()+" "+bean.getDescription());
		// The price is shown with a ￥ prefix; for example, a price of 12.5 becomes "￥12.5".
		viewHolder.shop_price.setText("￥"+bean.getPrice());
		viewHolder.shop_number.setText("x"+bean.getGoodsNumber());
		// The quantity is wrapped in a count phrase; for example, 3 becomes "共3件商品".
		viewHolder.shop_numtotal.setText("共"+bean.getGoodsNumber()+"件商品");
		return convertView;
	}

	static class ViewHolder {
		ImageView shop_img;//图
		TextView shop_info;//文字描述
		TextView shop_price;//价格
		TextView shop_number;//数量
		TextView shop_price_real;//实付款
		TextView shop_numtotal;//商品数量
		TextView cancel_order;//取消订单
		TextView confirmPay;//确认支付
	}
}
