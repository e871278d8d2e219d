package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.belrotor.ioslikeui.display.FontLoader;

/**
 * An iOS 7 switch. A tap flips it and tells the listener; {@link #setChecked}
 * sets the state without telling anyone.
 */
public class IosLikeToggleButton extends View implements View.OnClickListener {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(IosLikeToggleButton button, boolean isChecked);
	}

	private static final int ON_COLOR = Color.rgb(76, 217, 100);
	private static final int OFF_COLOR = Color.rgb(229, 229, 234);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean checked;
	private OnCheckedChangeListener listener;

	public IosLikeToggleButton(Context context) {
		this(context, null);
	}

	public IosLikeToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setChecked(!checked);
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(FontLoader.designToPixels(getContext(), 102),
				FontLoader.designToPixels(getContext(), 62));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2f;
		track.set(0, 0, getWidth(), height);
		paint.setColor(checked ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float knobX = checked ? getWidth() - radius : radius;
		canvas.drawCircle(knobX, radius, radius - height * 0.05f, paint);
	}
}
