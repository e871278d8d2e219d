/*
 * Each run moves the image vertically to velocity times elapsed time, with elapsed time capped at
 * the duration. It applies only the difference from translatedY and reposts itself until the
 * duration has passed.
 */
package org.ralvoto.dialer.widget;

/**
 * Runnable for translation animation.
 */
final class TranslateAnimationRunnable implements Runnable {

	final CropImageView view;

	final float effectiveDurationMs;
	final long effectiveStartTimeMs;
	final float effectiveVelocity;

	TranslateAnimationRunnable(CropImageView cropImageView, float durationMs, long startTimeMs,
			float velocity) {
		view = cropImageView;
		effectiveDurationMs = durationMs;
		effectiveStartTimeMs = startTimeMs;
		effectiveVelocity = velocity;
	}

	@Override
	public final void run() {
		long curTime = System.currentTimeMillis();
		float delta = Math.min(effectiveDurationMs, curTime - effectiveStartTimeMs);
		// With velocity 0.5, 40 ms elapsed and translatedY 12, the target is 20 and the shift is
		// 8.
		view.postTranslate(0, effectiveVelocity * delta - view.translatedY);
		view.translatedY = effectiveVelocity * delta;
		if (delta < effectiveDurationMs) {
			view.mHandler.post(this);
		}
	}
}
