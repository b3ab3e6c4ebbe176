package com.cf.anm.utils.imgcache;

import android.content.Context;
import android.util.AttributeSet;

import com.cf.anm.custom.CircleImageView;

/**
 * 圆形图片，与CircleImageView同一画法
 *
 */
public class CircularImage extends CircleImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
