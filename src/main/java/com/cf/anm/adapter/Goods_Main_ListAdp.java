/*
 * Shows one row per category, with a banner image, a grid of that category's goods and a "more"
 * button. setDatas replaces the list and refreshes the view. Each bind builds a fresh
 * Goods_MainAdp from the category's sku list for the grid. Tapping "more" opens
 * Shoping_AllGoodsAty with the category id and name. Tapping a grid cell opens Shoping_DetailsAty
 * with that sku's cid as "goodsid".
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.cf.anm.R;
import com.cf.anm.activity.Shoping_AllGoodsAty;
import com.cf.anm.activity.Shoping_DetailsAty;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.MyGridView;
import com.cf.anm.entity.Shoping_GoodsOneTypeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Goods_Main_ListAdp extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until setDatas is called; a null list passed later also
	 * counts as zero rows.
	 */
	private List<Shoping_GoodsOneTypeBean> datas = new ArrayList<Shoping_GoodsOneTypeBean>();
	private Context context;

	public Goods_Main_ListAdp(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 刷新界面
	 * 
	 * @param datas
	 */
	public void setDatas(List<Shoping_GoodsOneTypeBean> datas) {
		// The caller's list is stored by reference, and notifyDataSetChanged makes the list view
		// ask again for counts and rows.
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read datas directly, so getItem and getItemId carry no data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view with no holder tag is treated like a missing one and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.goods_main_list, null);
			holder = new ViewHolder();
			holder.title_img = (ImageView) convertView
					.findViewById(R.id.shoptypeItemTitle);
			holder.mGridView = (MyGridView) convertView
					.findViewById(R.id.gridview);
			holder.more_btn = (Button) convertView
					.findViewById(R.id.btn_checkmore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Shoping_GoodsOneTypeBean 
		bean = datas.get(position);
		String url = Constants.BASE_URL3+bean.getPic4phone2();
		ImageLoader.getInstance().displayImage(url, holder.title_img);
		// A new grid adapter is made on every bind, so a recycled row always shows this category's
		// skus rather than those of the row it showed before.
		Goods_MainAdp adp = new Goods_MainAdp(context);
		adp.setDatas(bean.getSkulist());
		holder.mGridView.setAdapter(adp);
		holder.more_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent inten = new Intent(context,Shoping_AllGoodsAty.class);
				inten.putExtra("categoryId_my",bean.getId());
				inten.putExtra("my_title", bean.getName());
				context.startActivity(inten);
			}
		});
		// Here position is the grid cell index, which hides the row position, so it picks a sku
		// within this bean's skulist; for example, the third cell sends skulist.get(2).getCid().
		holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent inten = new Intent(context,Shoping_DetailsAty.class);
				inten.putExtra("goodsid",bean.getSkulist().get(position).getCid());
				context.startActivity(inten);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView title_img;
		MyGridView mGridView;
		Button more_btn;
	}
}
