/*
 * Draws the theme's listDivider along the bottom and right of each grid cell. The constructor
 * reads the drawable once, getItemOffsets reserves mSize pixels to the right and below every item,
 * and onDraw paints into exactly that gap.
 */
package com.cf.anm.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格RecyclerView的分割线：每项右侧和下方各画一条系统listDivider
 *
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
	private Drawable mDivider;
	/**
	 * Divider thickness, at least 1px when a drawable exists, even if it reports no intrinsic
	 * height; stays 0 when the theme has none.
	 */
	private int mSize;

	public DividerGridItemDecoration(Context context) {
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
		if (mDivider != null) {
			mSize = Math.max(1, mDivider.getIntrinsicHeight());
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// 下方横线
			int left = child.getLeft() - params.leftMargin;
			// Extended by mSize so the bottom line also fills the corner under the right-hand
			// line.
			int right = child.getRight() + params.rightMargin + mSize;
			int top = child.getBottom() + params.bottomMargin;
			mDivider.setBounds(left, top, right, top + mSize);
			mDivider.draw(c);
			// 右侧竖线
			top = child.getTop() - params.topMargin;
			int bottom = child.getBottom() + params.bottomMargin;
			left = child.getRight() + params.rightMargin;
			mDivider.setBounds(left, top, left + mSize, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// With no divider mSize is 0, so no space is reserved.
		outRect.set(0, 0, mSize, mSize);
	}
}
