package com.cf.anm.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：一行的侧滑菜单，装着若干SwipeMenuItem
 *
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	/**
	 * 菜单总宽度（各菜单项宽度之和）
	 */
	public int getWidth() {
		int width = 0;
		for (SwipeMenuItem item : mItems) {
			width += item.getWidth();
		}
		return width;
	}
}
