/*
 * Lists red packets, showing the creator's name, the total amount with the yuan sign appended, a
 * state text, and a type badge. Rows are recycled; each ViewHolder attaches itself as the tag of
 * its view, and getView reads it back from there.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.NewRedEntity;

import java.util.List;

/**
 * 抢红包适配器
 *
 */
public class GrabRedAdapter extends BaseAdapter {

	private Context context;
	List<NewRedEntity> newList;

	public GrabRedAdapter(Context context, List<NewRedEntity> newList) {
		this.context = context;
		this.newList = newList;
	}

	@Override
	public int getCount() {
		return newList.size();
	}

	@Override
	public Object getItem(int position) {
		return newList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.emitred_list_item, null);
			// The new holder is not kept here because its constructor stores itself as the view's
			// tag, which the next line reads.
			new ViewHolder(convertView);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		NewRedEntity manager = (NewRedEntity) getItem(position);
		viewHolder.createName.setText(manager.getUserName());
		// The total is concatenated as a string, so for a value of 5.5 the row shows "5.5元".
		viewHolder.red_money.setText(manager.getRedTotalMoney()+"元");
		viewHolder.red_ts.setText(manager.getRedState());
		// Throws NullPointerException if the type is null. A recycled row shows or hides the badge
		// for its own type.
		if(manager.getRedType().equals("0")){
			viewHolder.redType.setVisibility(View.GONE);
		} else {
			viewHolder.redType.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView createName;
		TextView red_money;
		TextView red_ts;
		ImageView redType;

		public ViewHolder(View view) {
			createName = (TextView) view.findViewById(R.id.createName);
			red_ts = (TextView) view.findViewById(R.id.red_ts);
			red_money = (TextView) view.findViewById(R.id.red_money);
			redType = (ImageView) view.findViewById(R.id.redType);
			//holder是拿来在inflate之后做view缓存的…比如 list adapter, expandable list adapter
			view.setTag(this);
		}
	}

}
