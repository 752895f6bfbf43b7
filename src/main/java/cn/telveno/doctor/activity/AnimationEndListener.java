/*
 * Starts the splash screen's version check when the fade animation finishes; the start and repeat
 * callbacks do nothing.
 */
package cn.telveno.doctor.activity;

import android.view.animation.Animation;

/**
 * When the splash fade ends, the version check starts.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final SplashActivity activity;

	AnimationEndListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Because this runs only after the animation ends, the check never starts while the splash
		// is still fading.
		activity.checkVersion();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
