/*
 * ListView adapter for reward history rows. Each row shows a 1-based rank, the arrival department,
 * the order number, the creation time and a status label mapped from the business status code.
 * Unlike the pending-reward adapter, the whole row is clickable for every status. A click opens
 * Areward_RewardAty with the record's fields, its status and a fixed title as string extras.
 * getView inflates a new row on every call and ignores convertView.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.Areward_RewardAty;
import com.cf.anm.entity.Areward_BusinessBean;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * adapter --- 打赏记录
 * 
 */
public class Areward_RecordAdp extends BaseAdapter {

	private Activity mContext;
	public List<Areward_BusinessBean> rewardRecordVOs;
	public int listcount = 0;

	public Areward_RecordAdp(Activity context,
			List<Areward_BusinessBean> rewardRecordVOs) {
		this.mContext = context;
		this.rewardRecordVOs = rewardRecordVOs;
	}

	public int getCount() {
		// A list size is never negative, so this returns the size, which is 0 for an empty list.
		return (rewardRecordVOs.size() > 0 ? rewardRecordVOs.size() : 0);
	}

	public Object getItem(int position) {
		// Returns the position itself, not the record.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.rewards_listview_item, null);

		ViewHolder holder = new ViewHolder();
		holder.count = (TextView) view.findViewById(R.id.rank);
		holder.dispatchsiteName = (TextView) view
				.findViewById(R.id.dispatchsiteName);
		holder.record_end = (TextView) view.findViewById(R.id.money);
		holder.rewards_record_item = (LinearLayout) view
				.findViewById(R.id.rewards_record_item);
		holder.danhao = (TextView) view.findViewById(R.id.danhao_);
		holder.date = (TextView) view.findViewById(R.id.date_);
		view.setTag(holder);
		// Declared final so the row's click listener can capture it.
		final Areward_BusinessBean zbusinessrewardto = rewardRecordVOs
				.get(position);
		// Ranks start at 1: position 0 shows "1".
		holder.count.setText(position + 1 + "");
		// 收货地
		holder.dispatchsiteName.setText(zbusinessrewardto
				.getArrivalDepartment() + "");
		holder.record_end.setText("单号：" + zbusinessrewardto.getOrderNumber());

		// HH gives 24-hour clock time, appended after the date below.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		String today = df.format(zbusinessrewardto.getCreateTime().getTime());
		String tim = new Date(zbusinessrewardto.getCreateTime().getTime())
				.toString();
		// java.sql.Date.toString prints yyyy-mm-dd, so the split yields year, month and day, which
		// are joined again with "-".
		String[] aa = tim.split("-");

		holder.danhao.setText(aa[0] + "-" + aa[1] + "-" + aa[2] + " " + today
				.toString());
		// The codes map as follows: "0" not received, "1" in progress, "2" completed, "3" not
		// completed. Any other code leaves the layout's own text, and a null code throws at
		// equals.
		String record = zbusinessrewardto.getBusinessStatus();
		if (record.equals("0")) {
			holder.date.setText("未接收");
		}
		if (record.equals("1")) {
			holder.date.setText("进行中");
		}
		if (record.equals("2")) {
			holder.date.setText("已完成");
		}
		if (record.equals("3")) {
			holder.date.setText("未完成");
		}
		// The listener sits on the whole row layout, so tapping anywhere on the row opens the
		// detail screen.
		holder.rewards_record_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("rewardAmount",
						zbusinessrewardto.getRewardAmount().toString());
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"HH:mm:ss");
				// Arrival time is formatted the same way: the date from java.sql.Date plus the
				// HH:mm:ss clock time.
				String today = simpleDateFormat.format(zbusinessrewardto
						.getArrivalTime().getTime());
				String tim = new Date(zbusinessrewardto.getArrivalTime()
						.getTime()).toString();
				String[] aa = tim.split("-");
				bundle.putString("arrivalTime", aa[0] + "-" + aa[1] + "-"
						+ aa[2] + " " + today);
				bundle.putString("orderNumber",
						zbusinessrewardto.getOrderNumber());
				bundle.putString("commodityName",
						zbusinessrewardto.getCommodityName());
				bundle.putString("commodityNumber",
						zbusinessrewardto.getCommodityNumber());
				// The toString calls on freight, amount and weight throw if any of them is null.
				bundle.putString("freightCharge",
						zbusinessrewardto.getFreightCharge().toString());
				bundle.putString("remarks", zbusinessrewardto.getRemarks());
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
				String today1 = df.format(zbusinessrewardto.getCreateTime()
						.getTime());
				String tim1 = new Date(zbusinessrewardto.getCreateTime()
						.getTime()).toString();
				String[] aa1 = tim1.split("-");
				bundle.putString("createTime", aa1[0] + "-" + aa1[1] + "-"
						+ aa1[2] + " " + today1);
				bundle.putString("commodityWeight", zbusinessrewardto
						.getCommodityWeight().toString());
				bundle.putString("type", zbusinessrewardto.getType());
				// The status and a fixed title go along as well, so the detail screen can label
				// itself as reward history.
				bundle.putString("status", zbusinessrewardto.getBusinessStatus());
				bundle.putString("title", "打赏记录");
                intent.putExtras(bundle);
                intent.setClass(mContext, Areward_RewardAty.class);
                // This starts from the Activity context, so no new-task flag is needed.
                mContext.startActivity(intent);  //启动
			}
		});

		return view;
	}

	static class ViewHolder {
		TextView count;
		TextView dispatchsiteName;
		TextView record_end;
		TextView danhao;
		TextView date;
		LinearLayout rewards_record_item;
	}
}
