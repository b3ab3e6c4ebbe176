/*
 * Lists order goods from the caller's mDatas while reusing the row binding of Goods_PaybeforeAdp,
 * whose own list starts as null. getView points the parent's rewardRecordVOs at a read-only view
 * of mDatas before delegating. It is a view and not a copy, so a reassigned or grown mDatas is
 * used on the next row.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cf.anm.entity.ShoppCar_TwoBean;
import com.cf.anm.entity.Shoping_GoodspaybeforeBean;

import java.util.Collections;
import java.util.List;

/**
 * 订单商品列表（待付款、待评价）；行同 Goods_PaybeforeAdp，数据在调用方可换、可追加的 mDatas 里。
 */
public class ShoopCar_ListAdp extends Goods_PaybeforeAdp {
	/**
	 * Public and read on every call; callers may replace it or append to it and then notify the
	 * adapter.
	 */
	public List<ShoppCar_TwoBean> mDatas;

	public ShoopCar_ListAdp(Context context, List<ShoppCar_TwoBean> mDatas, String type) {
		super(context, null, type);
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 父类按 rewardRecordVOs 绑定，先让它看当前的 mDatas
		rewardRecordVOs = Collections.<Shoping_GoodspaybeforeBean> unmodifiableList(mDatas);
		return super.getView(position, convertView, parent);
	}
}
