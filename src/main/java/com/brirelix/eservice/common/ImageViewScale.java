/*
 * Lets the user drag and pinch-zoom the drawable of an ImageView by editing its image matrix. When
 * the view is sized, initConfigure fits the drawable into the padded area, keeping its aspect
 * ratio, centres it, and keeps that base matrix in values. Touch events move the view between
 * NONE, DRAG and ZOOM, and each move rebuilds matrix from savedMatrix. On release the image snaps
 * back to the base matrix or has its horizontal edges clamped. After every event the on-screen
 * left and right edges are recorded, which isLeft and isRight read.
 */
package com.brirelix.eservice.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageViewScale extends ImageView implements View.OnTouchListener
{
	private final static int NONE = 0; // 初始状态
	private final static int DRAG = 1; // 拖动
	private final static int ZOOM = 2; // 缩放

	private Matrix matrix = new Matrix(); // 图像变化图
	private Matrix savedMatrix = new Matrix(); // 后保存数据的备份
	/**
	 * Holds the fitted base matrix from initConfigure; the release handler compares its scale and
	 * restores it when the image is not enlarged.
	 */
	private float[] values = new float[9]; // 图像矩阵的九个变化量
	private float[] temp = new float[9]; // 临时值
	private int mode = NONE; // 未操作状态

	private PointF start = new PointF(); // 拖动开始坐标点
	private PointF mid = new PointF(); // 缩放中间点
	private float oldDist = 1f; // 伸缩前初始距离

	private int imageWidth = 0; // > 设置资源的宽度&高度:
	private int imageHeight = 0;
	private int viewWidth = 0; // > 窗口的宽度&高度:
	private int viewHeight = 0;

	/**
	 * 图像边沿的值
	 */
	private float left = 0.0f;
	private float right = 480.f;
	/**
	 * Set by a pinch whose ratio is at or below 1, and cleared by a drag or an enlarging pinch;
	 * while set, isLeft and isRight both return false.
	 */
	private boolean zoomIn = false;
	
	public ImageViewScale(Context context)
	{
		super(context);
		setOnTouchListener(this);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		initConfigure(w, h);
	}

	/**
	 * 初始化视图参数
	 * 
	 * @param w
	 * @param h
	 */
	private void initConfigure(int w, int h)
	{
		// A drawable must be set before the view is first sized, because its intrinsic size is
		// read here.
		Drawable drawable = getDrawable();
		imageWidth = drawable.getIntrinsicWidth();
		imageHeight = drawable.getIntrinsicHeight();
		viewWidth = w - getPaddingLeft() - getPaddingRight();
		viewHeight = h - getPaddingTop() - getPaddingBottom();

		Matrix mDrawMatrix = new Matrix();
		float scale = 1.0f, dy = 0, dx = 0;
		// Only shrinks the image, never enlarges it: a 960x480 image in a 480x800 view gets
		// min(0.5, 1.667) = 0.5, while a smaller image keeps scale 1.
		if ((imageWidth > viewWidth) || (imageHeight > viewHeight))
		{
			scale = Math.min(((float) viewWidth / (float) imageWidth),
					((float) viewHeight / (float) imageHeight));
		}
		// Centres the image with the offset rounded to whole pixels; in the 0.5 example dx = (480
		// - 480) * 0.5 + 0.5 gives 0, and dy = (800 - 240) * 0.5 + 0.5 = 280.5 gives 280.
		dx = (int) ((viewWidth - imageWidth * scale) * 0.5f + 0.5f);
		dy = (int) ((viewHeight - imageHeight * scale) * 0.5f + 0.5f);
		mDrawMatrix.setScale(scale, scale);
		mDrawMatrix.postTranslate(dx, dy);

		mDrawMatrix.getValues(values);
		matrix.setValues(values);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ImageView view = (ImageView) v;
		// 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			// The snapshot lets each move apply the total finger offset since touch-down, instead
			// of adding up the deltas of each event.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px leave the mode as it was, so the zoom ratio is never taken
			// against a tiny base distance.
			if (oldDist > 10f)
			{
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		// 移动事件
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG)
			{
				zoomIn = false;
				matrix.set(savedMatrix);
				matrix
						.postTranslate(event.getX() - start.x, event.getY()
								- start.y);
			}
			else if (mode == ZOOM)
			{
				float newDist = spacing(event);
				if (newDist > 10f)
				{
					matrix.set(savedMatrix);
					// The ratio is relative to the spacing at second-finger-down: going from 100
					// px to 150 px gives 1.5, applied around the first midpoint.
					float tScale = newDist / oldDist;
					matrix.postScale(tScale, tScale, mid.x, mid.y);
					if (tScale > 1)
					{
						zoomIn = false;
					}else{
						zoomIn = true;
					}
					
				}
			}
			break;
		// 副点松开
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting a second finger ends the gesture, so later moves do nothing until a new
			// primary touch-down.
			mode = NONE;
			break;
		// 主点松开
		case MotionEvent.ACTION_UP:
			matrix.getValues(temp);
			// temp[0] is the current x scale and temp[2] the x translation. When the image is
			// zoomed past the fit, a gap at the left is closed by setting the translation to 0.
			// Otherwise a gap at the right is closed by shifting right: at scale 1 a 960 px image
			// in a 480 px view at -600 ends at 360, so transWidth is 120 and the translation
			// becomes -480. The vertical offset is kept.
			if (temp[0] > values[0])
			{
				float transWidth = viewWidth - (temp[0] * imageWidth + temp[2]);
				if (temp[2] > 0)
				{
					temp[2] = 0;
				}
				else if (transWidth > 0)
				{
					temp[2] += transWidth;
				}
				matrix.setValues(temp);
			}
			else
			{
				matrix.setValues(values);
			}
			break;
		}
		// 设置ImageView的Matrix
		view.setImageMatrix(matrix);
		// 获取图像左右边沿坐标
		Matrix imageMatrix = view.getImageMatrix();
		// The right edge is the drawable bounds width times the x scale, plus the x translation.
		Rect bounds = view.getDrawable().getBounds();
		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues); // 获取数值
		left = matrixValues[2];
		right = matrixValues[2] + bounds.width() * matrixValues[0];
		
		return true;
	}

	/**
	 * 两点的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Distance between pointers 0 and 1, so the event must carry at least two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 两点的中点
	 * 
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * True when no shrinking pinch is active and either the scaled image is no wider than the view
	 * or its left edge is at x >= 0.
	 */
	public boolean isLeft(){
		if(!zoomIn){
			if((right - left) <= viewWidth){
				return true;
			}else{
				if(left >= 0){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Mirrors isLeft, but tests whether the right edge is at or inside the view width.
	 */
	public boolean  isRight(){
		if(!zoomIn){
			if((right - left) <= viewWidth){
				return true;
			}else{
				if(right <= viewWidth){
					return true;
				}
			}
		}
		return false;
	}

}
