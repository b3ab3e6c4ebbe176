/*
 * Lists one shop's cart items, each with a checkbox, and reports checkbox changes through the
 * onCheckedChanged listener. Each report carries the caller's selection map, this shop's position
 * in the outer ShoopCar_NewAdp and that adapter's row holder. Checked state lives in a map keyed
 * by item position, and the caller supplies that map. Each bind restores the checkbox from the
 * map, writes the state back and reports with type "null". A user toggle reports with "middle" or
 * "below" according to saveType. setOnCheckedChanged must be called before any row is bound,
 * because getView calls the listener with no null check.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ShoppCar_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Shoping_ShopingListAdp extends ArrayAdapter<ShoppCar_Bean> {
	private Activity context;
	public List<ShoppCar_Bean> mDatas;
	List<ShoppCar_Bean> list;
	ViewHolder viewHolder;
	JSONObject json;
	AsyncRequestServiceShop asyncRequestService;
	ProgressDialog progressDialog;
	/**
	 * The map is static and a new one is created in every constructor, so all instances share the
	 * one made most recently.
	 */
	private static HashMap<Integer, Boolean> isDelete;
	private Shoping_ShopingListAdp.onCheckedChanged listener;
	/**
	 * This is the caller's own map, not a copy, and it maps item position to checked. A missing
	 * key counts as unchecked.
	 */
	HashMap<Integer, Boolean> isChoiceMapBelow;
	int postionNewAdapter;
	ShoopCar_NewAdp.ViewHolder middleViewHolder;

	static class ViewHolder {
		TextView shop_price;
		ImageView shop_img;
		TextView shop_info;
		TextView shop_number;
		LinearLayout shop_num;
		CheckBox checkbox_details;
		LinearLayout shop_delate_main;
	}

	public interface onCheckedChanged {
		public void getChoiceData(HashMap<Integer, Boolean> isChoice, String type,
				int postionNewAdapter, ShoopCar_NewAdp.ViewHolder middleViewHolder);

		public void refresh();
		
		public void refreshMiddle();
	}

	/**
	 * saveType chooses the type reported by the next toggle. setSaveType changes it, and it falls
	 * back to "below" after each toggle.
	 */
	String saveType = "below";

	public Shoping_ShopingListAdp(Activity context, List<ShoppCar_Bean> mDatas, int positions,
			ShoopCar_NewAdp.ViewHolder viewHolder, HashMap<Integer, Boolean> isChoVerMap) {
		super(context, -1, mDatas);
		this.context = context;
		this.mDatas = mDatas;
		list = new ArrayList<ShoppCar_Bean>();
		isDelete = new HashMap<Integer, Boolean>();
		isChoiceMapBelow = isChoVerMap;
		this.postionNewAdapter = positions;
		middleViewHolder = viewHolder;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shoop_car_new_linear, null);
			viewHolder = new ViewHolder();
			viewHolder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
			viewHolder.shop_number = (TextView) convertView.findViewById(R.id.shop_number);
			viewHolder.shop_num = (LinearLayout) convertView.findViewById(R.id.shop_num);
			viewHolder.shop_info = (TextView) convertView.findViewById(R.id.shop_info);
			viewHolder.shop_img = (ImageView) convertView.findViewById(R.id.shop_img);
			viewHolder.checkbox_details = (CheckBox) convertView.findViewById(R.id.checkbox_details);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		convertView.setTag(viewHolder);

		viewHolder.shop_price.setText("￥" + mDatas.get(position).getSaleprice());
		viewHolder.shop_number.setText("x" + mDatas.get(position).getNumber());
		viewHolder.shop_info.setText(mDatas.get(position).getCommskuName());
		ImageLoader.getInstance()
				.displayImage(Constants.BASE_URL3 + mDatas.get(position).getPicurl(), viewHolder.shop_img);

		// The listener is replaced before setChecked further down. A recycled checkbox therefore
		// never writes into the previous row's position, and restoring a state that differs fires
		// this new listener.
		viewHolder.checkbox_details.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The "middle" and "below" branches store the change the same way and differ only
				// in the type string they report. "top" and any other value store and report
				// nothing.
				if (saveType.equals("middle")) {
					isChoiceMapBelow.put(position, isChecked);
					// middleViewHolder是中部ViewHolder
					listener.getChoiceData(isChoiceMapBelow, "middle", postionNewAdapter,
							middleViewHolder);
				} else if (saveType.equals("below")) {
					isChoiceMapBelow.put(position, isChecked);
					// middleViewHolder是中部ViewHolder
					listener.getChoiceData(isChoiceMapBelow, "below", postionNewAdapter,
							middleViewHolder);
				} else if (saveType.equals("top")) {

				}
				saveType = "below";
			}
		});
		viewHolder.checkbox_details.setChecked(isChoiceMapBelow.get(position) == null ? false
				: isChoiceMapBelow.get(position));
		// Writing the state back gives every bound position a key, so checkMapIsCheck sees it.
		// Positions never bound have no entry.
		isChoiceMapBelow.put(position, viewHolder.checkbox_details.isChecked());
		listener.getChoiceData(isChoiceMapBelow, "null", postionNewAdapter, middleViewHolder);	
		return convertView;
	}

	// 判断是否都被选中
	public Boolean checkMapIsCheck(Map<Integer, Boolean> isCheck) {
		// Returns false at the first false value and true otherwise. An empty map gives true.
		Boolean flags = true;
		for (HashMap.Entry<Integer, Boolean> entry : isCheck.entrySet()) {
			Boolean value = entry.getValue();
			if (!value) {
				flags = false;
				return flags;
			}
		}
		return flags;
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	public void setSaveType(String type) {
		this.saveType = type;
	}
}
