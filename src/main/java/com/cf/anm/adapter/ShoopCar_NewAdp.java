/*
 * Binds one shopping-cart row per shop: a shop CheckBox and a nested list of that shop's goods,
 * driven by Shoping_ShopingListAdp. Check states live in two maps handed in by the caller: shop
 * index to shop state, and shop index to a per-goods map, so the caller and the adapter see the
 * same entries. A shop tick cascades down to every goods entry of that shop. Goods ticks come back
 * through getChoiceData, which recomputes the shop state; saveType set to "below" stops that
 * update from cascading down again. Every change is reported through the onCheckedChanged
 * listener.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cf.anm.R;
import com.cf.anm.custom.MyListView;
import com.cf.anm.entity.ShoopCar_DetailsBean;
import com.cf.anm.fragment.ShoopCarFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车：每个店铺一行，店铺勾选框加该店的商品列表（Shoping_ShopingListAdp）；勾选状态记在与
 * ShoopCarFragment 共用的两层 map 里，每次变化都告诉购物车页面。
 */
public class ShoopCar_NewAdp extends BaseAdapter implements Shoping_ShopingListAdp.onCheckedChanged {
	private Activity context;
	private List<ShoopCar_DetailsBean> mDatas;
	/** 店铺下标 -> (商品下标 -> 是否选中) */
	private HashMap<Integer, HashMap<Integer, Boolean>> isChoiceMapAll;
	/** 店铺下标 -> 店铺是否选中 */
	private HashMap<Integer, Boolean> isChoiceMapMiddle;
	/**
	 * Optional; every report is skipped while it is null.
	 */
	private ShoopCar_NewAdp.onCheckedChanged listener;
	/**
	 * 店铺勾选框变化的来源："top" 用户或全选（该店商品跟着变），"below" 由商品勾选带动（只记店铺状态）
	 */
	String saveType = "top";

	public interface onCheckedChanged {
		/** 店铺的选中状态，type 为 "middle" */
		public void getChoiceData(HashMap<Integer, Boolean> isChoiceMap, String type);

		/** 全部商品的选中状态 */
		public void getAllMap(HashMap<Integer, HashMap<Integer, Boolean>> AlleMap);

		/**
		 * Forwarded from the nested adapter's refresh() request.
		 */
		public void toprefresh();
	}

	public static class ViewHolder {
		CheckBox store_name;
		MyListView detail_listview;
		/**
		 * Shop index the row is bound to now, so nested callbacks can tell whether a recycled row
		 * still shows their shop.
		 */
		int position;
	}

	public ShoopCar_NewAdp(Activity context, List<ShoopCar_DetailsBean> mDatas,
			HashMap<Integer, HashMap<Integer, Boolean>> isChoiceMapAll,
			HashMap<Integer, Boolean> isChoiceMapMiddle) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		this.isChoiceMapAll = isChoiceMapAll;
		this.isChoiceMapMiddle = isChoiceMapMiddle;
		// 全选框通过它带动所有店铺和商品
		ShoopCarFragment.setSelectcheck(new ShoopCarFragment.selectCheck() {

			@Override
			public void middleSelctCheck(boolean ischeck) {
				// Walks shops by index, so both maps gain an entry for every shop even where none
				// existed; only the goods maps are reported here, not the shop map.
				for (int i = 0; i < ShoopCar_NewAdp.this.mDatas.size(); i++) {
					ShoopCar_NewAdp.this.isChoiceMapMiddle.put(i, ischeck);
					setShopChecked(i, ischeck);
				}
				notifyDataSetChanged();
				if (listener != null) {
					listener.getAllMap(ShoopCar_NewAdp.this.isChoiceMapAll);
				}
			}
		});
	}

	@Override
	public int getCount() {
		// A null list reads as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shoop_car_new_listview_item, null);
			holder = new ViewHolder();
			holder.store_name = (CheckBox) convertView.findViewById(R.id.store_name);
			holder.detail_listview = (MyListView) convertView.findViewById(R.id.detail_listview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		ShoopCar_DetailsBean shop = mDatas.get(position);
		holder.store_name.setText(shop.getCompany());
		// 先摘掉监听再按 map 设状态，绑定不算一次勾选
		holder.store_name.setOnCheckedChangeListener(null);
		// A shop with no entry yet shows unchecked.
		holder.store_name.setChecked(isChoiceMapMiddle.get(position) != null
				&& isChoiceMapMiddle.get(position));
		holder.store_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Recorded before the guard, so the shop state is kept in both modes.
				isChoiceMapMiddle.put(position, isChecked);
				// "below" means getChoiceData is syncing the box with its goods; cascading here
				// would overwrite the goods that were just ticked.
				if (saveType.equals("below")) {
					return;
				}
				// 勾店铺：该店全部商品跟着变
				setShopChecked(position, isChecked);
				// The redraw rebuilds each nested goods list so it shows the new states.
				notifyDataSetChanged();
				if (listener != null) {
					listener.getChoiceData(isChoiceMapMiddle, "middle");
					listener.getAllMap(isChoiceMapAll);
				}
			}
		});
		// Builds a new nested adapter on each bind. It gets the shop's goods map from
		// isChoiceMapAll (created if absent), the shop index and this row's holder for its
		// callbacks.
		Shoping_ShopingListAdp adapter = new Shoping_ShopingListAdp(context, shop.getSkulist(),
				position, holder, getBelowMap(position));
		adapter.setOnCheckedChanged(this);
		holder.detail_listview.setAdapter(adapter);
		return convertView;
	}

	/**
	 * 商品勾选变化（type "null" 是商品行绑定时的通报，不算变化）
	 */
	@Override
	public void getChoiceData(HashMap<Integer, Boolean> isChoice, String type,
			int postionNewAdapter, ViewHolder middleViewHolder) {
		// "null" is sent while goods rows bind, so nothing is recomputed or reported.
		if (type.equals("null")) {
			return;
		}
		// The map received replaces the shop's stored goods map.
		isChoiceMapAll.put(postionNewAdapter, isChoice);
		// 该店商品全选中时店铺才算选中
		boolean allChecked = true;
		// Example: three goods with {0: true, 1: true} stop at index 2, which has no entry, and
		// give false. A shop with no goods stays true.
		for (int j = 0; j < mDatas.get(postionNewAdapter).getSkulist().size(); j++) {
			if (isChoice.get(j) == null || !isChoice.get(j)) {
				allChecked = false;
				break;
			}
		}
		// 店铺状态变了才通报店铺状态（商品行重绑时的重复通报不算）
		boolean changed = isChoiceMapMiddle.get(postionNewAdapter) == null
				|| isChoiceMapMiddle.get(postionNewAdapter) != allChecked;
		isChoiceMapMiddle.put(postionNewAdapter, allChecked);
		// Skipped when the holder has been recycled for another shop; the map is still updated,
		// and the next bind shows it.
		if (middleViewHolder != null && middleViewHolder.position == postionNewAdapter) {
			// setChecked only fires the listener when the value differs. The "below" window keeps
			// that call from cascading, and "top" is restored at once.
			saveType = "below";
			middleViewHolder.store_name.setChecked(allChecked);
			saveType = "top";
		}
		if (listener != null) {
			if (changed) {
				listener.getChoiceData(isChoiceMapMiddle, "middle");
			}
			// Goods maps are reported on every change, the shop map only when the shop state
			// changed.
			listener.getAllMap(isChoiceMapAll);
		}
	}

	@Override
	public void refresh() {
		if (listener != null) {
			listener.toprefresh();
		}
	}

	@Override
	public void refreshMiddle() {
		// Called by a nested adapter to redraw all shop rows.
		notifyDataSetChanged();
	}

	/**
	 * 把第 position 个店铺的全部商品设为选中或不选中
	 */
	private void setShopChecked(int position, boolean isChecked) {
		HashMap<Integer, Boolean> below = getBelowMap(position);
		// Only indices below the current goods count are set; any higher keys are left as they
		// are.
		for (int j = 0; j < mDatas.get(position).getSkulist().size(); j++) {
			below.put(j, isChecked);
		}
	}

	private HashMap<Integer, Boolean> getBelowMap(int position) {
		HashMap<Integer, Boolean> below = isChoiceMapAll.get(position);
		if (below == null) {
			below = new HashMap<Integer, Boolean>();
			isChoiceMapAll.put(position, below);
		}
		return below;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<Integer, Boolean> getIsChoiceMapMiddle() {
		return isChoiceMapMiddle;
	}

	public void setOnCheckedChanged(ShoopCar_NewAdp.onCheckedChanged listener) {
		this.listener = listener;
	}

	/**
	 * Expects "top" or "below"; any other value behaves as "top" in the shop listener.
	 */
	public void setSaveType(String type) {
		this.saveType = type;
	}
}
