/*
 * Each run sets the zoom linearly from the start zoom, adding deltaZoom per elapsed millisecond
 * around a fixed focal point, and reposts itself on the view's handler until the duration has
 * elapsed. Because elapsed time is capped, the last frame lands exactly on start plus delta times
 * duration.
 */
package org.ralvoto.dialer.widget;

final class ZoomAnimationRunnable implements Runnable {

	final CropImageView view;

	final float effectiveDurationMs;
	final long effectiveStartTimeMs;
	final float effectiveStartZoom;
	final float effectiveDeltaZoom;
	final float effectiveFocalMapX;
	final float effectiveFocalMapY;

	ZoomAnimationRunnable(CropImageView cropImageView, float durationMs, long startTimeMs, float startZoom,
			float deltaZoom, float focalMapX, float focalMapY) {
		view = cropImageView;
		effectiveDurationMs = durationMs;
		effectiveStartTimeMs = startTimeMs;
		effectiveStartZoom = startZoom;
		effectiveDeltaZoom = deltaZoom;
		effectiveFocalMapX = focalMapX;
		effectiveFocalMapY = focalMapY;
	}

	@Override
	public final void run() {
		long curTime = System.currentTimeMillis();
		float delta = Math.min(effectiveDurationMs, curTime - effectiveStartTimeMs);
		// With start 1, delta 0.005 and duration 200, a run 300 ms after start uses 200 and zooms
		// to 2.
		float targetZoom = effectiveStartZoom + effectiveDeltaZoom * delta;
		view.zoomTo(targetZoom, effectiveFocalMapX, effectiveFocalMapY);
		if (delta < effectiveDurationMs) {
			view.mHandler.post(this);
		}
	}
}
