/*
 * Shows category tiles in a grid. A non-null element shows its phone image and opens
 * Shoping_AllGoodsAty for that category. A null element becomes a tile with a fixed drawable that
 * opens Goods_CategoryMainAty. Both taps first check NetWorkTools.NetWorkState, and when it is
 * false the tap does nothing.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cf.anm.R;
import com.cf.anm.activity.Goods_CategoryMainAty;
import com.cf.anm.activity.Shoping_AllGoodsAty;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Shoping_GoodsOneTypeBean;
import com.cf.anm.utils.NetWorkTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Goods_TypeGridViewAdp extends ArrayAdapter<Shoping_GoodsOneTypeBean> {
	Activity mContext;
	List<Shoping_GoodsOneTypeBean> mData;
	private LayoutInflater lInflater;
	public Goods_TypeGridViewAdp(Activity context,
			List<Shoping_GoodsOneTypeBean> data) {
		super(context, -1, data);
		mData = data;
		mContext = context;
		lInflater = (LayoutInflater) mContext
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Passing parent with attachToRoot false applies the grid's layout params without adding
		// the view; a new view is built on every call.
		View view = lInflater.inflate(R.layout.goods_type_gridview_item,
				parent, false);
		LinearLayout goodTypeLin = (LinearLayout)view.findViewById(R.id.goodtypeLin);
		ImageView goodTypeImg = (ImageView)view.findViewById(R.id.goodtypeImg);
		// A null element in the list stands for the category-overview tile rather than a category.
		if(mData.get(position)==null){
			goodTypeLin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(NetWorkTools.NetWorkState(mContext)){
						Intent intent = new Intent(mContext,Goods_CategoryMainAty.class);
						mContext.startActivity(intent);
					}
				}
			});
			goodTypeImg.setImageResource(R.drawable.goods_type_gd);
		}else{
			goodTypeLin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(NetWorkTools.NetWorkState(mContext)){
						// The bean is read again from mData when the tap happens, so the tap uses
						// whatever sits at that position then.
						goto_allshopping(mData.get(position).getId(), mData.get(position).getName());
					}
				}
			});
			ImageLoader.getInstance().displayImage(Constants.BASE_URL3+mData.get(position).getPic4phone1(), goodTypeImg);
		}
		
		return view;
	}
	
	/**进入全部商品*/
	public void goto_allshopping(String ss ,String title_name){
		Intent inten = new Intent(mContext,Shoping_AllGoodsAty.class);
		inten.putExtra("categoryId_my",ss);
		inten.putExtra("my_title", title_name);
		mContext.startActivity(inten);
	}

	
}
