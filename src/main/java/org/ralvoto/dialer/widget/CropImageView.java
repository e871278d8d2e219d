package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The photo being cropped: shown at its own size, centred when smaller than the view, zoomed and moved by matrix. */
public class CropImageView extends ImageView {
	final Handler mHandler = new Handler();
	float translatedY;
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable drawable = getDrawable();
		if (changed && drawable != null) {
			matrix.setTranslate(Math.max(0, (right - left - drawable.getIntrinsicWidth()) / 2),
					Math.max(0, (bottom - top - drawable.getIntrinsicHeight()) / 2));
			setImageMatrix(matrix);
		}
	}

	public float getScale() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	void zoomTo(float scale, float centerX, float centerY) {
		float deltaScale = scale / getScale();
		matrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(matrix);
	}

	void postTranslate(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
