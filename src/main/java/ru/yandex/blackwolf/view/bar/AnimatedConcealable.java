/*
 * Adapts a view and a ConcealAnimation to the Concealable interface: conceal runs the animation's
 * show step on the view and reveal runs its hide step. ConcealAnimation keeps the last show and
 * hide animators it built, so starting one direction can cancel the other if it is still running.
 * Subclasses supply only the two animators.
 */
package ru.yandex.blackwolf.view.bar;

import android.animation.Animator;
import android.view.View;

public class AnimatedConcealable implements Concealable {

    private final View view;
    private final ConcealAnimation animations;

    public AnimatedConcealable(final View view, final ConcealAnimation animations) {
        this.view = view;
        this.animations = animations;
    }

    @Override
    public void conceal() {
        animations.show(view);
    }

    @Override
    public void reveal() {
        animations.hide(view);
    }

    public static abstract class ConcealAnimation {

        protected Animator showAnimator, hideAnimator;

        /**
         * A running hide is cancelled first so two animators never write the same view properties
         * at once.
         */
        public void show(final View view) {
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }

            showAnimator = createShowAnimator(view);
            // A null animator from the subclass means there is nothing to animate, so nothing is
            // started.
            if (showAnimator != null) {
                showAnimator.start();
            }
        }

        public void hide(final View view) {
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }

            hideAnimator = createHideAnimator(view);
            if (hideAnimator != null) {
                hideAnimator.start();
            }
        }

        protected abstract Animator createShowAnimator(final View view);

        protected abstract Animator createHideAnimator(final View view);

    }

}
