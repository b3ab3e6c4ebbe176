/*
 * Binds reward records to header_reward_record_item rows, showing the amount, a route title of
 * delivery and arrival department, the arrival time and the order number. Rows are recycled
 * through a ViewHolder stored in the view's tag, and all four texts are set again on each bind.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Areward_RewardRecordVOBean;

import java.util.List;

public class Areward_RewardRecordAdp extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, not copied, so changes made to this list show up on the next bind.
	 */
	public List<Areward_RewardRecordVOBean> rewardRecordVOs;

	static class ViewHolder {
		TextView txtMoney, txtTitle, txtTime, txtOrderNO;
	}
 
	public Areward_RewardRecordAdp(Context context,
			List<Areward_RewardRecordVOBean> rewardRecordVOs) {
		this.context = context;
		this.rewardRecordVOs = rewardRecordVOs; 
	}
 
	@Override
	public int getCount() { 
		// An empty list gives no rows and a null list throws here.
		return rewardRecordVOs.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the bean at the position, so callers can read the record directly.
		return rewardRecordVOs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) { 
			convertView = LayoutInflater.from(context).inflate(
					R.layout.header_reward_record_item, null);
			holder = new ViewHolder();
			holder.txtMoney = convertView.findViewById(R.id.txtMoney);
			holder.txtTitle = convertView.findViewById(R.id.txtTitle);
			holder.txtTime = convertView.findViewById(R.id.txtTime);
			holder.txtOrderNO = convertView.findViewById(R.id.txtOrderNO);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Areward_RewardRecordVOBean rewardRecordVO = rewardRecordVOs.get(position);
		// Concatenating with "" turns the amount into its string form, and a null amount prints
		// "null".
		holder.txtMoney.setText(rewardRecordVO.getRewardAmount() + "");
		// The title is "delivery-arrival", and TextUtils.isEmpty treats both null and "" as empty,
		// so a record with no delivery department and arrival "B" shows "上海-B".
		holder.txtTitle.setText(String.format("%s-%s",
				TextUtils.isEmpty(rewardRecordVO.getDeliveryDepartment()) ? "上海"
						: rewardRecordVO.getDeliveryDepartment(),
				rewardRecordVO.getArrivalDepartment()));
		// A null arrival time throws here.
		holder.txtTime.setText(rewardRecordVO.getArrivalTime().toString());
		holder.txtOrderNO.setText(rewardRecordVO.getOrderNumber());
		return convertView;
	}

}
