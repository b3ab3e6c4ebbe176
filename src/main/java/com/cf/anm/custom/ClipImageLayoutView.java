/*
 * Hosts an ImageView scaled by a matrix, lets the user drag and pinch a bitmap behind a centred
 * square frame, and cuts out what lies inside that frame. resetMatrix sets the frame from the view
 * size and fits the bitmap so it covers the frame. Touch drags and pinch callbacks then
 * post-translate or post-scale the shared mMatrix, and checkBounds shifts it back so no frame edge
 * is left uncovered. dispatchDraw shades the area outside the frame on top of the image. clip
 * redraws the bitmap through the same matrix into a frame-sized bitmap, so the crop matches what
 * is on screen.
 */
package com.cf.anm.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 头像裁剪：图片可拖动、双指缩放，clip()截取中间正方形框内的部分
 *
 */
public class ClipImageLayoutView extends FrameLayout implements
		ScaleGestureDetector.OnScaleGestureListener {

	private ImageView mImageView;
	private Bitmap mBitmap;
	/**
	 * Shared transform from bitmap to view coordinates; resetMatrix, onTouchEvent and onScale
	 * write it and push it to the ImageView after each change.
	 */
	private final Matrix mMatrix = new Matrix();
	/**
	 * Scratch buffer used by onScale to read the current scale.
	 */
	private final float[] mValues = new float[9];
	private final RectF mFrame = new RectF();// 裁剪框（视图坐标）
	private int mHorizontalPadding;// 裁剪框左右留边
	/**
	 * Smallest scale at which the bitmap still covers the frame on both axes; onScale never goes
	 * below it.
	 */
	private float mMinScale;
	private ScaleGestureDetector mScaleDetector;
	/**
	 * Finger centroid at the last handled event, used to compute drag deltas.
	 */
	private float mLastX;
	private float mLastY;
	/**
	 * Finger count at the last event; when it changes, the centroid is re-seeded so adding or
	 * lifting a finger does not make the image jump.
	 */
	private int mLastPointerCount;
	private final Paint mShadePaint = new Paint();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ClipImageLayoutView(Context context) {
		this(context, null);
	}

	public ClipImageLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// 20dp margin, e.g. 40 px on a density-2 screen.
		mHorizontalPadding = (int) (20 * density);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mScaleDetector = new ScaleGestureDetector(context, this);
		// Black with alpha 0xaa for dimming outside the frame.
		mShadePaint.setColor(0xaa000000);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(density);
	}

	/**
	 * If the view has no size yet, resetMatrix returns early and onSizeChanged fits the bitmap
	 * later.
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		resetMatrix();
	}

	/**
	 * 截取裁剪框内的图片，返回正方形位图
	 */
	public Bitmap clip() {
		// An empty frame means resetMatrix has not yet run with a positive size, so there is no
		// fitted matrix to follow.
		if (mFrame.isEmpty()) {
			// 尚未布局：取图片中间的正方形
			int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
			// Centred square of the source, e.g. a 400x300 bitmap gives side 300 starting at x 50,
			// y 0.
			return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2,
					(mBitmap.getHeight() - side) / 2, side, side);
		}
		// Output size is the frame in view pixels, not bitmap pixels, so a 640px frame gives a
		// 640x640 result at any zoom.
		int side = Math.round(mFrame.width());
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Moves the frame's top-left to the origin so drawing through mMatrix puts the framed
		// content onto the new bitmap.
		canvas.translate(-mFrame.left, -mFrame.top);
		canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
		return bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/**
	 * 定裁剪框，并把图片缩放到刚好盖满裁剪框、居中
	 */
	private void resetMatrix() {
		int w = getWidth();
		int h = getHeight();
		// Frame side is the width minus both margins, capped by the height; e.g. 720x1000 with
		// 40px margins gives 640.
		float side = Math.min(w - 2 * mHorizontalPadding, h);
		// Before layout the size is zero; returning leaves mFrame empty, which clip, onTouchEvent
		// and dispatchDraw all check.
		if (side <= 0) {
			return;
		}
		mFrame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f,
				(h + side) / 2f);
		if (mBitmap == null) {
			return;
		}
		// The larger ratio makes the shorter bitmap edge exactly fill the frame; e.g. a 1280x960
		// bitmap in a 640 frame gives max(0.5, 0.667) = 0.667.
		mMinScale = Math.max(side / mBitmap.getWidth(),
				side / mBitmap.getHeight());
		mMatrix.setScale(mMinScale, mMinScale);
		// Centres the scaled bitmap in the view; the frame is also centred, so the bitmap is
		// centred on it.
		mMatrix.postTranslate((w - mBitmap.getWidth() * mMinScale) / 2f,
				(h - mBitmap.getHeight() * mMinScale) / 2f);
		mImageView.setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false declines the gesture when there is nothing to move.
		if (mBitmap == null || mFrame.isEmpty()) {
			return false;
		}
		// The scale detector sees every event first; its onScale may change mMatrix before the
		// drag below runs.
		mScaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// 以所有手指的中点拖动
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event
				.getActionIndex() : -1;
		float x = 0;
		float y = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skip) {
				continue;
			}
			x += event.getX(i);
			y += event.getY(i);
			count++;
		}
		x /= count;
		y /= count;
		// On a count change only the reference point moves, so the following MOVE starts from a
		// zero delta.
		if (count != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
			mLastPointerCount = count;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			checkBounds();
			mImageView.setImageMatrix(mMatrix);
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Zeroing makes the first event of the next gesture re-seed the centroid.
			mLastPointerCount = 0;
			break;
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		mMatrix.getValues(mValues);
		// Scaling is always uniform here, so MSCALE_X stands for both axes.
		float scale = mValues[Matrix.MSCALE_X];
		float factor = detector.getScaleFactor();
		// 不小于盖满裁剪框的比例
		if (scale * factor < mMinScale) {
			// e.g. scale 0.7, min 0.667, factor 0.9 gives 0.63, which is below the minimum, so
			// factor becomes 0.952 and lands exactly on it.
			factor = mMinScale / scale;
		}
		mMatrix.postScale(factor, factor, detector.getFocusX(),
				detector.getFocusY());
		// Scaling about the focus point can expose a frame edge, so the image is shifted back.
		checkBounds();
		mImageView.setImageMatrix(mMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on sending onScale.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/**
	 * 让图片始终盖满裁剪框
	 */
	private void checkBounds() {
		// Bitmap bounds mapped into view space, for comparison with the frame.
		RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		mMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		// A gap on the left moves the image left by that gap, otherwise a gap on the right moves
		// it right; the same rule applies vertically below.
		if (rect.left > mFrame.left) {
			dx = mFrame.left - rect.left;
		} else if (rect.right < mFrame.right) {
			dx = mFrame.right - rect.right;
		}
		if (rect.top > mFrame.top) {
			dy = mFrame.top - rect.top;
		} else if (rect.bottom < mFrame.bottom) {
			dy = mFrame.bottom - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the shade and border lie over the image.
		super.dispatchDraw(canvas);
		if (mFrame.isEmpty()) {
			return;
		}
		// 框外变暗，框画白边
		int w = getWidth();
		int h = getHeight();
		// Four bands above, below, left and right of the frame leave the frame itself undimmed.
		canvas.drawRect(0, 0, w, mFrame.top, mShadePaint);
		canvas.drawRect(0, mFrame.bottom, w, h, mShadePaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
		canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mShadePaint);
		canvas.drawRect(mFrame, mBorderPaint);
	}
}
