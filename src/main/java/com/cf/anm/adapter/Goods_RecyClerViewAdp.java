/*
 * Shows each request bean's name in a RecyclerView row. A parallel list of Booleans decides
 * whether each row's goods_view marker is visible. Row taps go to a MyIteClickListener with the
 * row's position. The listener has to be set before rows are created, because holders copy it when
 * they are built.
 */
package com.cf.anm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Shoping_RequestBean;

import java.util.List;

public class Goods_RecyClerViewAdp extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Shoping_RequestBean> addPro = null;
	/**
	 * Runs parallel to addPro: entry i shows or hides row i's marker, so it needs at least as many
	 * entries as addPro or flag.get throws.
	 */
	private List<Boolean> flag;

	public Goods_RecyClerViewAdp(List<Shoping_RequestBean> addPro,
			List<Boolean> flag) {
		this.addPro = addPro;
		this.flag = flag;

	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		MyIteClickListener mListener;
		View mItem;

		public ViewHolder(View view, MyIteClickListener Listener) {
			super(view);
			mItem = view;
			mListener = Listener;
			// Each holder listens to its own row view, so a tap is turned into a position without
			// any lookup in the adapter.
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mListener != null) {
				// The position is read when the tap happens, not captured at bind time.
				mListener.onItemClick(view, getPosition());
			}
		}
	}

	@Override
	public int getItemCount() {

		return addPro.size();

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// Views are looked up on each bind rather than cached in the holder.
		TextView top_name = (TextView) viewHolder.itemView
				.findViewById(R.id.goods_ye);
		top_name.setText(addPro.get(i).getName());
		View goods_view = viewHolder.itemView.findViewById(R.id.goods_view);
		if (flag.get(i)) {
			goods_view.setVisibility(View.VISIBLE);
		} else {
			goods_view.setVisibility(View.GONE);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = View.inflate(viewGroup.getContext(),
				R.layout.goods_recyclerview, null);
		// The current listener is copied into the holder here; holders made before setmListener
		// keep the old value, and a null listener makes their taps do nothing.
		ViewHolder holder = new ViewHolder(v, mListener);
		return holder;
	}

	public MyIteClickListener getmListener() {
		return mListener;
	}

	public void setmListener(MyIteClickListener mListener) {
		this.mListener = mListener;
	}

	MyIteClickListener mListener;

	public interface MyIteClickListener {
		void onItemClick(View view, int postion);
	}

}
