/*
 * Binds donation records to list rows, reusing each row's views through a ViewHolder stored as the
 * row's tag.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Commonweal_RecordVOBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * adapter --- 我的捐赠记录：公益名称、捐赠金额、捐赠时间
 */
public class AccountInfo_CharityRecordAdp extends BaseAdapter {

	private Activity mContext;
	private List<Commonweal_RecordVOBean> charityRecordVOs;

	public AccountInfo_CharityRecordAdp(Activity context,
			List<Commonweal_RecordVOBean> charityRecordVOs) {
		this.mContext = context;
		this.charityRecordVOs = charityRecordVOs;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, because size is called on it
		// directly.
		return charityRecordVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return charityRecordVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up only once. Recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.charity_record_item, parent, false);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, so nothing from a recycled row carries over. A
		// donation of 50 shows as "50元".
		Commonweal_RecordVOBean record = charityRecordVOs.get(position);
		holder.txtTitle.setText(record.getCharityName());
		// donation、donationTime 可能为空
		holder.txtMoney.setText(record.getDonation() == null ? "" : record.getDonation() + "元");
		// A new formatter is built for each row. The pattern gives year-month-day and 24-hour time
		// to the second.
		holder.txtTime.setText(record.getDonationTime() == null ? ""
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getDonationTime()));
		return convertView;
	}

	static class ViewHolder {
		TextView txtTitle, txtMoney, txtTime;
	}
}
