/*
 * Animator callback that copies each animated value into the radius of the controller's
 * CircleView, which redraws it; CircleController adds one to each radius animation.
 */
package ru.yandex.android.search.voice.ui.widget;

import android.animation.ValueAnimator;

public final class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleController controller;

    public RadiusUpdateListener(CircleController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        controller.circleView.setRadius((Float) animation.getAnimatedValue());
    }
}
