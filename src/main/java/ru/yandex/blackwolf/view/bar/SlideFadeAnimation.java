/*
 * Builds the animators for a ConcealAnimation that slides a view along Y while fading it. The show
 * animator brings translationY back to 0 and alpha from 0 to 1 with deceleration. The hide
 * animator moves the view one full height past its edge (down when fromBottom, up otherwise) and
 * fades alpha to 0 with acceleration. Each is a 250 ms AnimatorSet of two ValueAnimators whose
 * update listeners write straight to the view.
 */
package ru.yandex.blackwolf.view.bar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * «Выезжающие» и одновременно появляющиеся сверху или снизу бары
 */
public class SlideFadeAnimation extends AnimatedConcealable.ConcealAnimation {

    private final boolean fromBottom;

    public SlideFadeAnimation(final boolean fromBottom) {
        this.fromBottom = fromBottom;
    }

    @Override
    protected Animator createShowAnimator(final View view) {
        // A view at translation 0 counts as already shown, so null is returned and
        // ConcealAnimation starts nothing; alpha is not checked.
        if (view.getTranslationY() == 0) {
            // Вью уже на месте, анимировать нечего
            return null;
        }

        final AnimatorSet animatorSet = new AnimatorSet();

        // Alpha always starts from 0 rather than from the current alpha, so a show that interrupts
        // a half-finished hide first jumps to transparent.
        final ValueAnimator fadeIn = animateAlpha(view, 0f, 1f);

        // Translation starts from the current value, so an interrupted hide turns back from
        // wherever it stopped.
        final ValueAnimator translateIn = animateTranslationY(view, view.getTranslationY(), 0f);
        translateIn.setInterpolator(new DecelerateInterpolator(1.5f));

        animatorSet.playTogether(fadeIn, translateIn);
        animatorSet.setDuration(250);

        return animatorSet;
    }

    @Override
    protected Animator createHideAnimator(final View view) {
        // For a 120 px tall view this is +120 (below its place) when fromBottom and -120 (above)
        // otherwise.
        final float newTranslation = fromBottom ? view.getHeight() : -view.getHeight();

        // Exact float equality: only a view sitting precisely at the target offset is skipped.
        if (view.getTranslationY() == newTranslation) {
            // Вью уже спрятана, анимировать нечего
            return null;
        }

        final AnimatorSet animatorSet = new AnimatorSet();

        final ValueAnimator fadeAlpha = animateAlpha(view, 1f, 0f);

        final ValueAnimator translateY = animateTranslationY(view, view.getTranslationY(), newTranslation);
        translateY.setInterpolator(new AccelerateInterpolator(1.5f));

        animatorSet.playTogether(fadeAlpha, translateY);
        animatorSet.setDuration(250);

        return animatorSet;
    }

    private ValueAnimator animateAlpha(final View dialInputView, final float from, final float to) {
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                applyAlpha(dialInputView, animation);
            }

        });

        return animator;
    }

    private ValueAnimator animateTranslationY(final View view, final float from, final float to) {
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                applyTranslationY(view, animation);
            }
        });

        return animator;
    }

    private static void applyAlpha(final View dialInputView, final ValueAnimator animation) {
        dialInputView.setAlpha((Float) animation.getAnimatedValue());
    }

    private static void applyTranslationY(final View bottomBar, final ValueAnimator animation) {
        bottomBar.setTranslationY((Float) animation.getAnimatedValue());
    }

}
