/*
 * Keeps its own list of money records. setDatas replaces the list for a first page and addDatas
 * extends it for later pages. Each record's status, amount and time are bound to a recycled row.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.account.AccountMoneyListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账/充值记录列表：交易类型、金额、时间
 */
public class AccountMoneyAdapt extends BaseAdapter {

	private Context mContext;
	/**
	 * The adapter owns this list. Callers' lists are copied into it, so later changes to them do
	 * not show until they are set or added again.
	 */
	private List<AccountMoneyListBean> datas = new ArrayList<AccountMoneyListBean>();

	public AccountMoneyAdapt(Context context) {
		this.mContext = context;
	}

	/** 替换全部记录（第一页） */
	public void setDatas(List<AccountMoneyListBean> list) {
		// A null list clears all rows and leaves the adapter empty.
		datas.clear();
		if (list != null) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 追加下一页记录 */
	public void addDatas(List<AccountMoneyListBean> list) {
		// A null page adds nothing but still refreshes the list.
		if (list != null) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the typed record, so callers need no cast; positions follow the order in which pages
	 * were added.
	 */
	public AccountMoneyListBean getData(int position) {
		return datas.get(position);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.account_money_item, parent, false);
			holder = new ViewHolder();
			holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountMoneyListBean bean = datas.get(position);
		// The deal status text fills the type column.
		holder.type_tv.setText(bean.getDealStatus());
		holder.money_tv.setText(bean.getMoney());
		holder.time_tv.setText(bean.getTime());
		return convertView;
	}

	static class ViewHolder {
		TextView type_tv, money_tv, time_tv;
	}
}
