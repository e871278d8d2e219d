/*
 * Draws a delete key as thin strokes: a box with rounded right corners, a left-pointing arrow
 * notch and an X inside, drawn in a different colour while pressed. onFinishInflate derives every
 * size from 100 dp, onLayout turns them into an inset bounds rectangle, and onDraw places every
 * point relative to that rectangle's height.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.dialer7pro.R;

public class Ios7DeleteBtn extends View{
	private final Context context;
	private Paint paint;
	private final RectF bounds = new RectF();
	private final PointF notchPoint = new PointF();
	private final PointF topRightPoint = new PointF();
	private final PointF bottomRightPoint = new PointF();
	private final PointF topArrowPoint = new PointF();
	private final PointF bottomArrowPoint = new PointF();
	
	private final RectF topArcBounds = new RectF();
	private final RectF bottomArcBounds = new RectF();
	private boolean pressed = false;
	
	private int normalColor;
	private int pressedColor;
	private float padding;
	private float iconSize;
	private float size;
	private float arrowSize;

	public Ios7DeleteBtn(Context context) {
		super(context);
		this.context = context;
		onFinishInflate(); // made in code: no layout inflation sets up the paint and sizes
	}
	
	/**
	 * Paint and sizes come from onFinishInflate, which the framework calls after inflating this
	 * view from XML.
	 */
	public Ios7DeleteBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		normalColor = getContext().getResources().getColor(R.color.ios_navigation_bar_text_color);
		paint.setColor(normalColor);
		// A packed ARGB int, used by onDraw while the view is pressed.
		pressedColor = -13434676;
		// For example 100 dp = 300 px gives iconSize 200, padding 40 and arrowSize (200 − 80) ×
		// 0.2 = 24.
		size = FontLoader.dipToPx(context, 100);
		iconSize = 0.6666667F * size;
		padding = iconSize * 0.2F;  
		arrowSize = (iconSize - (padding * 2.0F)) * 0.2F;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs; with the example values and no view padding it measures 300 ×
		// 280.
		setMeasuredDimension((int) size + getPaddingLeft() + getPaddingRight(),
				(int) (iconSize + getPaddingTop() + getPaddingBottom() + 2.0F * padding));
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Insets by padding horizontally and by twice padding vertically; 300 × 280 gives bounds
		// 40,80 to 260,200, a height of 120.
		bounds.set(0 + getPaddingLeft() + padding, 0 + getPaddingTop() + padding * 2,
				right - left - getPaddingRight() - padding, bottom - top - getPaddingBottom() - padding * 2);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float height = bounds.bottom - bounds.top;
		if (pressed) {
			paint.setColor(pressedColor);
		} else {
			paint.setColor(normalColor);
		}
		// The notch sits 1.5 heights left of the right edge at mid-height, here x=80 and y=140;
		// the arrow corners are one height from the right, at x=140.
		notchPoint.set(bounds.right - 3.0f * height / 2.0f, bounds.top
				+ height / 2.0f);
		topArrowPoint.set(bounds.right - height, bounds.top);
		topRightPoint.set(bounds.right, bounds.top);
		bottomRightPoint.set(bounds.right, bounds.bottom);
		bottomArrowPoint.set(bounds.right - height, bounds.bottom);

		// Squares of side 2 × arrowSize fitted into the top-right and bottom-right corners, used
		// for the rounded corners.
		topArcBounds.set(topRightPoint.x - arrowSize * 2.0f, topRightPoint.y,
				topRightPoint.x, topRightPoint.y + arrowSize * 2.0f);
		bottomArcBounds.set(bottomRightPoint.x - arrowSize * 2.0f,
				bottomRightPoint.y - arrowSize * 2.0f, bottomRightPoint.x,
				bottomRightPoint.y);
		
		// 绘制前面的弧线
		canvas.drawArc(topArcBounds, 270.0f, 90.0f, false, paint);
		// Sweeps from 0 to 90 degrees, giving the bottom-right quarter circle.
		canvas.drawArc(bottomArcBounds, 0, 90, false, paint);

		// The right edge is shortened by arrowSize at both ends so that it meets the two arcs.
		canvas.drawLine(topRightPoint.x, topRightPoint.y + arrowSize,
				bottomRightPoint.x, bottomRightPoint.y - arrowSize, paint);
		
		Path path = new Path();
		// Runs from the end of the top arc left to the arrow corner, in to the notch, and back out
		// along the bottom.
		path.moveTo(topRightPoint.x - arrowSize, topRightPoint.y);
		path.lineTo(topArrowPoint.x, topArrowPoint.y);
		path.lineTo(notchPoint.x, notchPoint.y);
		path.lineTo(bottomArrowPoint.x, bottomArrowPoint.y);
		path.lineTo(bottomRightPoint.x - arrowSize, bottomRightPoint.y);
		canvas.drawPath(path, paint);
		
		// The X is inset by a fifth of the height inside the square between the arrow corners and
		// the right edge; with height 120 the inset is 24, so one stroke runs from 164,104 to
		// 236,176.
		float margin = 1.0F * height / 5.0F;
		canvas.drawLine(topArrowPoint.x + margin, topArrowPoint.y + margin,bottomRightPoint.x - margin, bottomRightPoint.y - margin, paint);
		canvas.drawLine(topRightPoint.x - margin, topRightPoint.y + margin,bottomArrowPoint.x + margin, bottomArrowPoint.y - margin, paint);		

		canvas.save();
		canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// invalidate redraws with the pressed or normal colour chosen in onDraw.
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pressed = false;
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}
}
