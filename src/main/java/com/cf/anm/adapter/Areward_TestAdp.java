/*
 * Lists ZBusinessRewardDTOBean waybills in reward_text_item rows, showing a send-to-receive city
 * route, the waybill number, the weight, a volume figure and a reward label. The label's text and
 * background follow the remark. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.cf.anm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.ZBusinessRewardDTOBean;

import java.util.List;

public class Areward_TestAdp extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, not copied, so changes made to this list show up on the next bind.
	 */
	public List<ZBusinessRewardDTOBean> rewardRecordVOs;

	public Areward_TestAdp(Context context,
			List<ZBusinessRewardDTOBean> rewardRecordVOs) {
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
		return rewardRecordVOs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.reward_text_item, null);
			holder = new ViewHolder();
			holder.addr = convertView.findViewById(R.id.addr);
			holder.orderNo = convertView.findViewById(R.id.orderNo);
			holder.weight = convertView.findViewById(R.id.weight);
			holder.area = convertView.findViewById(R.id.area);
			holder.reward = convertView.findViewById(R.id.reward);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZBusinessRewardDTOBean zbusinessrewardto = rewardRecordVOs.get(position);
		String addr = "";
		// The route reads "send>receive", and a null or empty city becomes "未知城市": a null send
		// city with receive city "B" gives "未知城市>B".
		if (zbusinessrewardto.getSendSiteCity() == null
				|| "".equals(zbusinessrewardto.getSendSiteCity())) {
			addr += "未知" + "城市" + ">";
		} else {
			addr += zbusinessrewardto.getSendSiteCity() + ">";
		}
		if (zbusinessrewardto.getReceivecity() == null
				|| "".equals(zbusinessrewardto.getReceivecity())) {
			addr += "未知" + "城市";
		} else {
			addr += zbusinessrewardto.getReceivecity();
		}
		holder.addr.setText(addr);
		holder.orderNo.setText(zbusinessrewardto.getEwbNo());
		holder.weight.setText(zbusinessrewardto.getWeight());
		holder.area.setText(zbusinessrewardto.getVolWeight() + "㎡");
		// A null remark throws. A reused row takes the background of its own state, gray for
		// "已打赏" and the layout's orange for "打赏".
		if(zbusinessrewardto.getRemark().equals("0")){
			holder.reward.setText("已打赏");
			// Resources.getColor turns the color resource id into the ARGB value that
			// setBackgroundColor expects.
			holder.reward.setBackgroundColor(context.getResources().getColor(R.color.gray));
		}else{
			holder.reward.setText("打赏");
			holder.reward.setBackgroundColor(context.getResources().getColor(R.color.orange1));
		}
		// The area view ends up showing the goods volume with "㎡" appended, because this replaces
		// the text set earlier in the bind.
		holder.area.setText(zbusinessrewardto.getGoodVol() + "㎡");
		return convertView;
	}

	/**
	 * Holds the row's five text views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView addr, orderNo, weight, area,reward;

	}

}
