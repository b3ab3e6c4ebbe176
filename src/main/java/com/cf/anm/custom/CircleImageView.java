/*
 * ImageView that paints its drawable as a centre-cropped circle. The constructor reads the border
 * width, border color and background color from XML attributes. onDraw draws, in order, the
 * optional background disc, the image disc and the border ring, all around the centre of the
 * padded area. onDraw does not call the ImageView drawing, so scaleType and the image matrix have
 * no effect.
 */
package com.cf.anm.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cf.anm.R;

/**
 * 圆形头像：图片居中裁成圆形，可带边框(border_width/border_color)和底色(bg)
 *
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth = 0;
	private int mBorderColor = Color.WHITE;
	private int mBgColor = Color.TRANSPARENT;
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Defaults when unset: no border, a white border color and a transparent background; the
		// TypedArray is recycled right after reading.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(
				R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color,
				Color.WHITE);
		mBgColor = a.getColor(R.styleable.CircleImageView_bg,
				Color.TRANSPARENT);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBgPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// The radius fits the smaller side; e.g. a 100 by 80 content area with a 4 px border gives
		// radius 40 and inner radius 36.
		float radius = Math.min(width, height) / 2f;
		float innerRadius = radius - mBorderWidth;

		// A transparent background skips the fill entirely.
		if (mBgColor != Color.TRANSPARENT) {
			mBgPaint.setColor(mBgColor);
			canvas.drawCircle(cx, cy, innerRadius, mBgPaint);
		}

		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap != null) {
			// 按中心裁剪铺满内圆
			float diameter = innerRadius * 2;
			// The larger scale covers the disc. A 200 by 100 bitmap in a 72 px disc gives
			// max(0.36, 0.72) = 0.72, so it becomes 144 by 72 and is centred; the circle cuts off
			// the overflow.
			float scale = Math.max(diameter / bitmap.getWidth(), diameter
					/ bitmap.getHeight());
			mShaderMatrix.setScale(scale, scale);
			mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy
					- bitmap.getHeight() * scale / 2f);
			BitmapShader shader = new BitmapShader(bitmap,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(mShaderMatrix);
			mBitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, innerRadius, mBitmapPaint);
		}

		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// The stroke is centred on this radius, so it covers from the inner radius out to the
			// radius, just outside the image disc.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * 取出Drawable对应的位图，非位图的画到一张新位图上
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are rendered into a new bitmap on each draw, at their intrinsic size, or
		// at the view size when they report none, as a color drawable does.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			// onDraw only calls this with a positive content size, so the view size here is
			// positive too.
			w = getWidth();
			h = getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
