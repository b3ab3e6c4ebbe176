package com.cf.anm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 功能：侧滑菜单中的一项（背景、宽度、图标）
 *
 */
public class SwipeMenuItem {

	private Drawable background;
	private int width;
	private int icon;

	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
