// Replacement for android-misc-widgets' BounceInterpolator (no registry serves that library): only the members the app calls.
package org.miscwidgets.interpolator;

import android.view.animation.Interpolator;

// OUT, the only easing the app asks for: reaches the end and bounces back from it three times, each bounce smaller.
public class BounceInterpolator implements Interpolator {

	public BounceInterpolator(EasingType.Type type) {
	}

	@Override
	public float getInterpolation(float t) {
		if (t < 1 / 2.75f) return 7.5625f * t * t;
		if (t < 2 / 2.75f) return bounce(t - 1.5f / 2.75f, 0.75f);
		if (t < 2.5f / 2.75f) return bounce(t - 2.25f / 2.75f, 0.9375f);
		return bounce(t - 2.625f / 2.75f, 0.984375f);
	}

	private static float bounce(float t, float top) {
		return 7.5625f * t * t + top;
	}
}
