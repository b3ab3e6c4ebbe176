/*
 * Wraps SlideShowViewNews for a list of ImageViews and keeps the selected page index in a static
 * count.
 */
package com.cf.anm.activity.element;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cf.anm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播（广告），即 SlideShowViewNews 的 ImageView 版本，当前页记在自己的 count 中
 */
public class SlideShowView extends SlideShowViewNews {

	/**
	 * 当前显示的图片位置
	 */
	public static int count;

	public SlideShowView(Context context, AttributeSet attrs, int defStyle,
			List<ImageView> list) {
		// The list is copied into a List of View so it fits the superclass constructor.
		super(context, attrs, defStyle, new ArrayList<View>(list));
		// Because count is static, building any instance resets it, and every instance writes to
		// the same field.
		count = 0;
		((ViewPager) findViewById(R.id.viewPager))
				.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int pos) {
						count = pos;
					}
				});
	}
}
