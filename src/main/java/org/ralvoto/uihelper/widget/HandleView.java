package org.ralvoto.uihelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class HandleView extends View {
	
	private Context context = null;
	
	private final RectF bounds = new RectF();
	
	private final Paint paint = new Paint();

	private final Path path = new Path();

	private static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	private static final int defaultColor = Color.rgb(110, 110, 110);
	
	/**
	 * States are set and compared as whole values, not combined as bit flags.
	 */
	public static final int STATE_NORMAL = 0x0001;
	
	public static final int STATE_MOVING_UP = 0x0002;
	public static final int STATE_MOVING_DOWN = 0x0004;
	
	public static final int STATE_MOVING_FROM_UP = 0x0008;
	public static final int STATE_MOVING_FROM_DOWN = 0x0010;

	public static final int STATE_UP = 0x0020;
	public static final int STATE_DOWN = 0x0040;
	
	int state = STATE_NORMAL;
	
	// Paint stroke width.
	private float strokeWidth = 0f;

	// The endpoints.
	private final PointF startPoint = new PointF();

	private final PointF endPoint = new PointF();

	// Target positions of the moving middle point.
	final PointF upPoint = new PointF();

	final PointF downPoint = new PointF();

	final PointF centerPoint = new PointF();

	final PointF currentPoint = new PointF();

	float moveStep = 0f;

	// Measured view size.
	private int viewWidth = 0;
	private int viewHeight = 0;

	private final Handler handler = new HandleViewHandler(this);

	public HandleView(Context context) {
		this(context, null);
	}

	public HandleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	public HandleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Initialize paint for stroke.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setColor(defaultColor);
		paint.setStrokeWidth(strokeWidth);
		
		// Initialize view parameters
		final int width = getScreenWidth(this.context);
		// At 1080 px the stroke is 23.625 and the view is 168 x 74. The middle point rests at y
		// 37, reaches up at 23.625 and down at 50.375.
		strokeWidth = width * 0.021875f;
		
		// First set view parameters.
		viewWidth = (int) (width * 0.1125f + strokeWidth * 2);
		viewHeight = (int) (width * 0.034374997f * 2);
		
		final float radius_vertical = viewHeight / 2f;
		final float radius_horizontal = viewWidth / 2f;
		
		// Set bounds
		bounds.set(0, 0, viewWidth, viewHeight);
		// Set stroke parameters
		startPoint.set(strokeWidth, radius_vertical);
		// Insetting by the full stroke width keeps the round caps inside the view.
		endPoint.set(viewWidth - strokeWidth, radius_vertical);
		upPoint.set(radius_horizontal, strokeWidth);
		downPoint.set(radius_horizontal, viewHeight - strokeWidth);
		// moveStep, set below to a quarter of the center-to-up distance, takes about four 20 ms
		// steps per move.
		centerPoint.set(radius_horizontal, radius_vertical);
		// Set current point
		currentPoint.set(centerPoint);
		// Set stroke parameters
		paint.setStrokeWidth(strokeWidth);
		// Set move speed
		moveStep = Math.abs(upPoint.y - centerPoint.y) / 4;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	
	}

	/**
	 * Uses the smaller display dimension, so sizes don't depend on orientation.
	 */
	public int getScreenWidth(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		return height > width ? width : height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Overrides the parent's size with the fixed size computed in the constructor.
		setMeasuredDimension(viewWidth, viewHeight);
			
	}

	/**
	 * Set handle line color.
	 * 
	 * @param color The handle color.
	 */
	public void setHandleColor(int color) {
		paint.setColor(color);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		path.reset();
		path.moveTo(startPoint.x, startPoint.y);
		path.lineTo(currentPoint.x, currentPoint.y);
		path.lineTo(endPoint.x, endPoint.y);
		canvas.drawPath(path, paint);
		// Posting only while moving keeps the animation running. Once the handler reaches a rest
		// state, drawing stops scheduling messages.
		if (state == STATE_MOVING_UP || state == STATE_MOVING_DOWN
				|| state == STATE_MOVING_FROM_DOWN || state == STATE_MOVING_FROM_UP) {
			handler.sendEmptyMessageDelayed(1, 20);
		}
	}

	public boolean isNormal() {
		return state == STATE_NORMAL;
	}

	public void toNomal() {
		if (state != STATE_NORMAL) {
			// Larger y is lower on screen, so a point below center must move up to return.
			if (currentPoint.y > centerPoint.y) {
				state = STATE_MOVING_FROM_DOWN;
			} else {
				state = STATE_MOVING_FROM_UP;
			}
			handler.sendEmptyMessage(1);
		}
	}
	
	public void toUp() {
		if (state != STATE_UP) {
			state = STATE_MOVING_UP;
			handler.sendEmptyMessage(1);
		}
	}
	
	public void toDown() {
		if (state != STATE_DOWN) {
			state = STATE_MOVING_DOWN;
			handler.sendEmptyMessage(1);
		}
	}

}
