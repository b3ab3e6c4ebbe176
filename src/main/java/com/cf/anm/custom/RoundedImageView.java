/*
 * An ImageView that clips its drawing to a rounded rectangle covering the whole view. Corner radii
 * come from the RoundAngleImageView styleable attributes and default to 5dp. onDraw rebuilds the
 * path from the current size before each draw.
 */
package com.cf.anm.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cf.anm.R;

/**
 * 圆角图片：按roundWidth/roundHeight(默认5dp)裁出圆角
 *
 */
public class RoundedImageView extends ImageView {

	private float mRoundWidth;
	private float mRoundHeight;
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Default radius in pixels, e.g. 10px on a density-2 screen.
		float defRound = 5 * context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundAngleImageView, defStyle, 0);
		mRoundWidth = a.getDimension(
				R.styleable.RoundAngleImageView_roundWidth, defRound);
		mRoundHeight = a.getDimension(
				R.styleable.RoundAngleImageView_roundHeight, defRound);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every draw, so size changes need no separate hook.
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mRoundWidth, mRoundHeight, Path.Direction.CW);
		// Save and restore keep the clip from affecting later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
