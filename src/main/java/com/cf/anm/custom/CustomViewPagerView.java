/*
 * ViewPager whose touch paging can be switched on and off; isScrollable starts false, so swiping
 * does nothing until setScrollable(true).
 */
package com.cf.anm.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager View
 *
 */
public class CustomViewPagerView extends ViewPager {
	private boolean isScrollable;
	
	public CustomViewPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPagerView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here and in onInterceptTouchEvent leaves touches to child views and
		// stops the pager from dragging; setCurrentItem still changes pages from code.
		if (!isScrollable) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isScrollable) {
			return false;
		} else {
			return super.onInterceptTouchEvent(event);
		}
	}

	public boolean isScrollable() {
		return isScrollable;
	}

	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}


}
