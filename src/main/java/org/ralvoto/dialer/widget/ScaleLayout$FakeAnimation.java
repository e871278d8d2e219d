package org.ralvoto.dialer.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScaleLayout$FakeAnimation extends Animation{
	final ScaleLayout layout;
	public ScaleLayout$FakeAnimation(ScaleLayout layout) {
		this.layout = layout;
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		layout.progress = interpolatedTime;
		layout.doAnim();
	}
}
