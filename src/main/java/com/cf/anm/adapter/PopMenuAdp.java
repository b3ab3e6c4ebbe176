/*
 * Shows a list of strings in a PopupWindow anchored below a view. The constructor inflates the
 * popup layout, finds its AbsListView and binds the inner PopAdapter, which reads the shared
 * itemList. addItems and removeItems change that list and then tell the adapter to redraw. Taps go
 * straight to the listener set on the list view, so the position it receives indexes itemList.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cf.anm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下拉菜单：在锚点控件下方弹出一列文字，点一项交给调用方的监听。
 */
public class PopMenuAdp {
	private Context context;
	private List<String> itemList = new ArrayList<String>();
	private PopupWindow popupWindow;
	private AbsListView listView;
	private PopAdapter adapter;
	private int itemLayout;
	private int itemTextId;

	public PopMenuAdp(Context context) {
		// Uses the default popup and row layouts; subclasses can pass their own layout and view
		// ids to the protected constructor.
		this(context, R.layout.public_popmenu, R.id.listView, R.layout.public_pomenu,
				R.id.textView);
	}

	/**
	 * 弹出层布局 layout 中的列表（或格子）listId，每项用 itemLayout 中的文字 itemTextId
	 */
	protected PopMenuAdp(Context context, int layout, int listId, int itemLayout,
			int itemTextId) {
		this.context = context;
		this.itemLayout = itemLayout;
		this.itemTextId = itemTextId;
		View view = LayoutInflater.from(context).inflate(layout, null);
		// Cast to AbsListView so the popup layout may hold either a list or a grid.
		listView = (AbsListView) view.findViewById(listId);
		adapter = new PopAdapter();
		listView.setAdapter(adapter);
		// Full width, with the height sized to the rows.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景才能点外面或返回键关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focusable lets the popup take key events, including the back key, while it is shown.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * 追加菜单项
	 */
	public void addItems(String[] items) {
		// Appends after the existing items in array order; duplicates are kept.
		Collections.addAll(itemList, items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 清空菜单项
	 */
	public void removeItems() {
		itemList.clear();
		adapter.notifyDataSetChanged();
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			if (convertView == null) {
				// Inflated against the parent without attaching, so the row's layout params come
				// from the list; the TextView is cached as the tag so recycled rows skip
				// findViewById.
				convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
				textView = (TextView) convertView.findViewById(itemTextId);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			textView.setText(itemList.get(position));
			return convertView;
		}
	}
}
