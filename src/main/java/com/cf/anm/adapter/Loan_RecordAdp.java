/*
 * Binds loan records to rows and writes each field behind a fixed Chinese label.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Loan_RecordVOBean;

import java.util.List;

/**
 * adapter --- 贷款记录：网点、负责人、激活时间、所属区域、金额
 */
public class Loan_RecordAdp extends BaseAdapter {

	private Context mContext;
	/**
	 * This list is public and read directly by getCount, so it must be non-null, and callers that
	 * change it must call notifyDataSetChanged.
	 */
	public List<Loan_RecordVOBean> loanRecordVOs;

	public Loan_RecordAdp(Context context, List<Loan_RecordVOBean> loanRecordVOs) {
		this.mContext = context;
		this.loanRecordVOs = loanRecordVOs;
	}

	@Override
	public int getCount() {
		return loanRecordVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return loanRecordVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.header_loan_record_item, parent, false);
			holder = new ViewHolder();
			// All seven views are looked up once per inflated row and kept in the holder.
			holder.z_wdbh = (TextView) convertView.findViewById(R.id.z_wdbh);
			holder.z_wd = (TextView) convertView.findViewById(R.id.z_wd);
			holder.z_wddz = (TextView) convertView.findViewById(R.id.z_wddz);
			holder.z_fzr = (TextView) convertView.findViewById(R.id.z_fzr);
			holder.z_rwsj = (TextView) convertView.findViewById(R.id.z_rwsj);
			holder.z_ssqy = (TextView) convertView.findViewById(R.id.z_ssqy);
			holder.z_amount = (TextView) convertView.findViewById(R.id.z_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is reset on each bind, so recycled rows carry nothing over.
		Loan_RecordVOBean record = loanRecordVOs.get(position);
		// Labels are joined by plain concatenation, so a null field shows as "null"; for example,
		// a missing head gives "负责人：null".
		holder.z_wdbh.setText("网点编号：" + record.getBranchId());
		holder.z_wd.setText("网点：" + record.getBranchName());
		holder.z_wddz.setText("网点地址：" + record.getBranchAddress());
		holder.z_fzr.setText("负责人：" + record.getHead());
		holder.z_rwsj.setText("激活时间：" + record.getActivatedTime());
		holder.z_ssqy.setText("所属区域：" + record.getBelongArea());
		// The amount is shown exactly as returned, with no unit or formatting.
		holder.z_amount.setText("金额：" + record.getMoney());
		return convertView;
	}

	static class ViewHolder {
		TextView z_wdbh, z_wd, z_wddz, z_fzr, z_rwsj, z_ssqy, z_amount;
	}
}
