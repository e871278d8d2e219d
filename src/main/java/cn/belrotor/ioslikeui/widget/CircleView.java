/*
 * Draws a white circle with a downward drop shadow and a thin outline, centered in a fixed-size
 * square box. The size is computed once in the constructor from the shorter screen side. onMeasure
 * always reports that box, so sizes given by the parent or in XML do not change it.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一个表示纯圆形的图形
 * 居中显示
 * 并且带阴影
 */
public class CircleView extends View {
    private final PointF center = new PointF();
    private final Paint paint = new Paint();

    private Context appContext = null;
    private int diameter = 0;
    private int boxWidth = 0;
    private int boxHeight = 0;
    private float radius = 0;

    private static final int shadowColor = Color.argb(51, 0, 0, 0);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);

        appContext = context.getApplicationContext();
        int w = appContext.getResources().getDisplayMetrics().widthPixels;
        int h = appContext.getResources().getDisplayMetrics().heightPixels;
        // Using the shorter side keeps the circle the same size in portrait and landscape.
        diameter = (h > w) ? w : h;

        // The box is 62/640 of the short screen side; on a 720-pixel-wide portrait screen that is
        // (int)(720 * 0.096875) = 69 pixels.
        boxWidth = (int) (diameter * (62.0f / 640.0f));
        boxHeight = (int) (diameter * (62.0f / 640.0f));

        final int shadowSize = (int) (boxHeight * 0.1f);
        // A tenth of the box on each side is left for the shadow: with a 69-pixel box, shadowSize
        // = 6 and radius = (69 - 12) / 2 = 28.5.
        radius = (boxHeight - (shadowSize * 2)) / 2.0f;

        center.set(boxWidth / 2.0f, boxHeight / 2.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size super computed, so the parent's measure specs are ignored.
        setMeasuredDimension(boxWidth, boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw the shadow circle
        super.onDraw(canvas);
        canvas.save();

        // Draw a piece of shadow with white inside
        paint.setColor(Color.WHITE);
        // Style and shadow must be set again on every frame because the outline pass below leaves
        // the shared paint in stroke mode with no shadow.
        paint.setStyle(Paint.Style.FILL);
        // The blur is 8% of the radius, and the shadow falls straight down by twice that.
        paint.setShadowLayer(radius * 0.08f, 0, radius * 0.08f * 2, shadowColor);

        canvas.drawCircle(center.x, center.y, radius, paint);

        // The second pass strokes the same circle in the shadow color without a shadow, giving a
        // 1-pixel edge.
        paint.setColor(shadowColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.clearShadowLayer();
        canvas.drawCircle(center.x, center.y, radius, paint);

        canvas.restore();
    }
}
