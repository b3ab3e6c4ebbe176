/*
 * Shows a list of option strings as radio buttons and keeps one of them selected, starting with
 * the first. Each time a row is selected, its text is passed to Shoping_DetailsAty as property 1
 * or property 2, chosen by str, and then allmap.getAll() is called so the host can react to the
 * new choice. When str is neither "1" nor "2", only the checked state changes.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.cf.anm.R;
import com.cf.anm.activity.Shoping_DetailsAty;

public class Goods_DetailsAdp extends BaseAdapter {
	private Context context;
	private String[] items;
	private String str;
	/**
	 * Index of the checked row. Each later getView call checks only this row, so after a tap a
	 * redraw keeps the user's choice rather than going back to row 0.
	 */
	private int selected = 0;
	public allMap allmap;
	public Goods_DetailsAdp(Context context, String[] items,String str) {
		super();
		this.items = items;
		this.context = context;
		this.str = str;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup viewGroup) {
		// A new row is inflated on every call, so no checked state or listener is carried over
		// from a recycled view.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.goods_details_item, null);
		final RadioButton btn = (RadioButton) convertView
				.findViewById(R.id.goods_item);
		btn.setText(items[position]);
		// The selected row (row 0 at first) is checked and reports its text at once, so a default
		// property is set before any tap; allmap must be set by then when str is "1" or "2".
		if (position == selected) {
			btn.setChecked(true);
			if(str.equals("1")){
				Shoping_DetailsAty.setProp1(btn.getText()+"");
				allmap.getAll();
			}
			if(str.equals("2")){
				Shoping_DetailsAty.setProp2(btn.getText()+"");
				allmap.getAll();
			}
		}

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows are found by adapter position among the parent's children, so this relies
				// on row j being child j, as when all items are laid out at once.
				for (int j = 0; j < items.length; j++) {
					RadioButton btn = (RadioButton) viewGroup.getChildAt(j);
					btn.setChecked(false);
				}
				RadioButton pbtn = (RadioButton) viewGroup
						.getChildAt(position);
				pbtn.setChecked(true);
				selected = position;
				if(str.equals("1")){
					Shoping_DetailsAty aty =new Shoping_DetailsAty();
					Shoping_DetailsAty.setProp1(pbtn.getText()+"");
					allmap.getAll();
				}
				if(str.equals("2")){
					Shoping_DetailsAty.setProp2(pbtn.getText()+"");
					allmap.getAll();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Callback run after each setProp1 or setProp2 call, both for the default row and after a tap.
	 */
	public interface allMap{
		 void getAll();
	}

	public allMap getAllmap() {
		return allmap;
	}

	public void setAllmap(allMap allmap) {
		this.allmap = allmap;
	}
	

}
