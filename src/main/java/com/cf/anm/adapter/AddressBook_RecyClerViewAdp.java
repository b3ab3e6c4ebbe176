/*
 * RecyclerView adapter that lists names from AddressBook_MailListBean entries. onCreateViewHolder
 * inflates internal_adapter_top and gives each holder the click listener that is set at that
 * moment. The holder reports a tap with its item view and position. onBindViewHolder only sets the
 * name text for the bound position.
 */
package com.cf.anm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.AddressBook_MailListBean;

import java.util.List;

public class AddressBook_RecyClerViewAdp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<AddressBook_MailListBean> addPro;

	public AddressBook_RecyClerViewAdp(List<AddressBook_MailListBean> addPro){
		this.addPro = addPro;
	}

	//创建ViewHolder
	private static class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
		View mItem;
		/**
		 * Captured when the holder is created, so a listener set after rows exist reaches only
		 * holders created later.
		 */
		MyItemClickListener myItemClickListener;
		public ViewHolder(View itemView,MyItemClickListener myItemClickListener) {
			super(itemView);
			mItem = itemView;
			mItem.setOnClickListener(this);
			this.myItemClickListener = myItemClickListener;
		}

		@Override
		public void onClick(View v) {
			// Without a listener, taps are ignored.
			if(myItemClickListener != null) {
				// getPosition gives the holder's position at the time of the click, not at bind
				// time.
				myItemClickListener.onItemClick(mItem,getPosition());
			}
		}
	}

	@Override
	public int getItemCount() {
		//返回所有条目的数量
		return addPro.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		//条目位置从O开始,i代表条目的位置，拿到条目渲染数据
		//得到当前条目的view
		ImageView view = (ImageView) viewHolder.itemView.findViewById(R.id.textview);
		TextView top_name = (TextView)viewHolder.itemView.findViewById(R.id.txl_top_name);

		// i indexes addPro directly, so the list must match what the adapter was last told about.
		top_name.setText(addPro.get(i).getName());

	}

	//创建ViewHolder
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View  view = View.inflate(viewGroup.getContext(), R.layout.internal_adapter_top,null);
		ViewHolder viewHolder = new ViewHolder(view,mItemClickListener);
		return viewHolder;
	}

	public interface MyItemClickListener {
		public void onItemClick(View view, int postion);
	}

	MyItemClickListener mItemClickListener;
	public void setOnItemClickListener(MyItemClickListener listener) {
		mItemClickListener = listener;
	}

	public MyItemClickListener getmItemClickListener(){
		return mItemClickListener;
	}
}
