/*
 * Lists crowdfunding projects in crowdfunded_item cells. Each cell shows an image loaded through
 * Universal Image Loader, the progress percentage, the amount raised and the days left. Tapping a
 * cell opens Crowdfunded_DetailAty with the project's allchipsId. A new cell and holder are
 * inflated on every bind, and the holder is read straight back from the tag.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.Crowdfunded_DetailAty;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.RoundedImageView;
import com.cf.anm.entity.Crowdfunded_ChipsListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Crowdfunded_PublicChipsAdp extends BaseAdapter{
	private Activity mContext;
	/**
	 * Kept by reference, not copied; the click handler also reads it when the tap happens.
	 */
	public List<Crowdfunded_ChipsListBean> list;
	
	public Crowdfunded_PublicChipsAdp(Activity context,List<Crowdfunded_ChipsListBean> list){
		mContext = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// An empty list gives 0 cells and a null list throws here.
		if (list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{
		RoundedImageView iv_picture;
		TextView page;
		TextView money;
		TextView days;
		LinearLayout layout;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.crowdfunded_item, null);
		ViewHolder holder = new ViewHolder();
		holder.iv_picture = convertView.findViewById(R.id.iv_zhongchou);
		holder.page = convertView.findViewById(R.id.tv_page);
		holder.money = convertView.findViewById(R.id.tv_money);
		holder.days = convertView.findViewById(R.id.tv_days);
		holder.layout = convertView.findViewById(R.id.zhongchou);
		convertView.setTag(holder);
		ViewHolder holder1 = (ViewHolder) convertView.getTag();
		// The image URL is Constants.doMain followed by the item's image path, and displayImage
		// fills the view asynchronously.
		ImageLoader.getInstance().displayImage(Constants.doMain+list.get(position).getImgurl(), holder1.iv_picture);
		// Suffixes are added as text: a pace of 45 shows "45%", and an amount of 1000 shows
		// "￥1000元".
		holder1.page.setText(list.get(position).getPace()+"%");
		holder1.money.setText("￥"+list.get(position).getAllchipsAmountNew()+"元");
		// Days appear only when positive; otherwise the layout's own text stays, and since the
		// cell is new no other project's count can show.
		if(list.get(position).getDayNum()>0){
			holder1.days.setText(""+list.get(position).getDayNum());
		}

		holder1.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Crowdfunded_DetailAty.class);
				// The position is read when the tap happens, so if the list changes before then,
				// the item now at that position is opened.
				intent.putExtra("allchipsId",list.get(position).getAllchipsId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
