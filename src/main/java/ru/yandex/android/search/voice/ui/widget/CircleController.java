/*
 * Maps microphone volume onto the radius of a CircleView, animating each change, and fades the
 * circle out while input is silent. RadiusUpdateListener writes animated radii back through the
 * public circleView field.
 */
package ru.yandex.android.search.voice.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

public final class CircleController {
	public AnimatorSet animatorSet;
	public CircleView circleView;
	public boolean finished;
	public float maxVolume;
	public boolean started;
	public int baseRadius;
	public int minRadius;

	public CircleController(CircleView circleView) {
		this.circleView = circleView;
	}

	public final void setVisibility(int visibility) {
		circleView.setVisibility(visibility);
	}

	public void setVolume(float volume) {
		if (circleView.getVisibility() != View.VISIBLE) {
			return;
		}

		if (finished) {
			return;
		}

		// Radius scales with measured height: 300 px gives a base of 300 and a minimum of 100;
		// volume 0.5 against a peak of 2 gives quotient 0.25 and radius 100 + 200 × 0.25 = 150.
		baseRadius = circleView.getMeasuredHeight();
		minRadius = baseRadius / 3;
		maxVolume = Math.max(volume, maxVolume);
		float quotient = maxVolume == 0 ? 0f:(volume / maxVolume);
		float newValue = minRadius + ((baseRadius - minRadius) * Math.min(quotient, 1));
		ValueAnimator animation = ValueAnimator.ofFloat(circleView.getRadius(), newValue);
		animation.setDuration(100);
		animation.addUpdateListener(new RadiusUpdateListener(this));

		// Quotient 0, as for volume 0, lands on the minimum and starts one sequence, the shrink
		// then a 1.2 s fade to alpha 0.1; started keeps repeats from restarting it.
		if (newValue == minRadius && !started) {
			started = true;
			animatorSet = new AnimatorSet();
			animatorSet.playSequentially(animation, animateAlpha(circleView.getAlpha(), 0.1f, 1200));
			animatorSet.start();
		} else {
			animation.start();
		}

		// Any positive volume while faded cancels that sequence and restores full opacity over 100
		// ms.
		if (volume > 0 && started) {
			if (animatorSet != null) {
				animatorSet.cancel();
				animatorSet = null;
			}
			started = false;
			animateAlpha(circleView.getAlpha(), 1.0f, 100).start();
		}
	}

	public final ValueAnimator animateAlpha(float from, float to, long duration) {
		ValueAnimator anim = ValueAnimator.ofFloat(from, to);
		anim.setDuration(duration);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(ValueAnimator animation) {
				circleView.setAlpha((Float) animation.getAnimatedValue());
			}
		});

		return anim;
	}
}
