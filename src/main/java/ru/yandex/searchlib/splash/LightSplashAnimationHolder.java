/*
 * Lighter splash animation. It hides every hand view and only moves the preview from one preview
 * height above into place. The move takes 500 ms after a 400 ms delay.
 */
package ru.yandex.searchlib.splash;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import ru.yandex.searchlib.component.splash.R;
import ru.yandex.searchlib.util.ViewUtils;

class LightSplashAnimationHolder implements SplashAnimationHolder {
    private final View previewContainer;
    private ObjectAnimator animator;

    /**
     * The layout has the same ids as the hand variant. Setting the hand views to GONE keeps them
     * from being drawn or taking space.
     */
    public LightSplashAnimationHolder(final Activity activity) {
        previewContainer = ViewUtils.findViewById(activity, R.id.preview_container);
        View handContainer = ViewUtils.findViewById(activity, R.id.hand_container);
        handContainer.setVisibility(View.GONE);

        ImageView handTapFeedback = ViewUtils.findViewById(activity, R.id.hand_tap_feedback);
        handTapFeedback.setVisibility(View.GONE);
        ImageView handTap = ViewUtils.findViewById(activity, R.id.hand_tap);
        handTap.setVisibility(View.GONE);
    }

    /**
     * Before layout getHeight is 0, so the offset is also 0 until the preview is measured.
     */
    @Override
    public final void reset() {
        previewContainer.setTranslationY(-previewContainer.getHeight());
    }

    @Override
    public final void start() {
        ObjectAnimator previewUp = ObjectAnimator.ofFloat(previewContainer, View.TRANSLATION_Y,
                -previewContainer.getHeight(), 0).setDuration(500);
        previewUp.setInterpolator(new AccelerateInterpolator());
        animator = previewUp;
        animator.setStartDelay(400);
        animator.start();
    }

    /**
     * Stops the move without calling reset, so the preview stays where it was when cancelled.
     */
    @Override
    public final void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
