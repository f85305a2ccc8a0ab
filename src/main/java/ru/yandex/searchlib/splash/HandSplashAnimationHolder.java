/*
 * Plays the full hand splash animation and puts its views back at their start values when it ends
 * or is cancelled. The hand rises and shows a tap mark with a growing, fading ring. Then the hand
 * and the preview move down together by the preview's height, the hand fades out, and the preview
 * finally moves back up out of view. At duration scale 1 the order set in start gives these times:
 * hand rise 400–700 ms, tap mark 700–900, ring 900–1200, joint move 1200–1700, fades 1700–2000,
 * preview exit 4500–5000. The heights come from the views when start is called, so it must run
 * after layout.
 */
package ru.yandex.searchlib.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import ru.yandex.searchlib.component.splash.R;
import ru.yandex.searchlib.util.ViewUtils;

class HandSplashAnimationHolder implements SplashAnimationHolder {
    private final View handContainer;
    private final View previewContainer;
    private final ImageView handTapFeedback;
    private final ImageView handTap;
    /**
     * Pixel offset read once from a dimension resource: how far the hand rises before tapping, and
     * the fixed gap kept while it moves down.
     */
    private final int handUpOffset;

    /**
     * Set built by the latest start call; cancel uses it and clears it.
     */
    private Animator animatorSet;

    public HandSplashAnimationHolder(final Activity activity) {
        previewContainer = ViewUtils.findViewById(activity, R.id.preview_container);
        handContainer = ViewUtils.findViewById(activity, R.id.hand_container);
        handTapFeedback = ViewUtils.findViewById(activity, R.id.hand_tap_feedback);
        handTap = ViewUtils.findViewById(activity, R.id.hand_tap);

        Resources resources = activity.getResources();
        handUpOffset = resources.getDimensionPixelOffset(R.dimen.searchlib_splashscreen_new_hand_up_animation);
    }

    /**
     * Puts every view where the first frames of start expect it: tap mark and ring invisible, hand
     * fully visible at rest, and preview shifted up by its own height. The listener added in start
     * calls this when the set ends. Cancelling a running set also fires that end callback, so
     * cancel resets the views twice.
     */
    @Override
    public final void reset() {
        handTap.setAlpha(0f);
        handContainer.setTranslationY(0f);
        handContainer.setAlpha(1f);
        handTapFeedback.setAlpha(0f);
        previewContainer.setTranslationY(-previewContainer.getHeight());
    }

    @Override
    public final void start() {
        // @formatter:off
        ObjectAnimator previewUp = ObjectAnimator.ofFloat(previewContainer, View.TRANSLATION_Y, -previewContainer.getHeight(), 0).setDuration(500);
        // @formatter:on
        previewUp.setInterpolator(new AccelerateInterpolator());

        // @formatter:off
        ObjectAnimator handAppear = ObjectAnimator.ofFloat(handContainer, View.TRANSLATION_Y, 0, -handUpOffset).setDuration(300);
        // @formatter:on
        handAppear.setStartDelay(400);

        // @formatter:off
        ObjectAnimator feedback = ObjectAnimator.ofPropertyValuesHolder(handTapFeedback,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 3.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 3.0f)).setDuration(300);
        // @formatter:on

        ObjectAnimator tapAppear = ObjectAnimator.ofFloat(handTap, View.ALPHA, 0, 1).setDuration(200);
        ObjectAnimator tapFade = createAlphaAnimator(handTap).setDuration(300);

        // Both ends are offset by the preview height, so the hand moves the same distance as
        // previewUp. Both use the same duration and interpolator, so the hand keeps its place over
        // the moving preview.
        ObjectAnimator handDown = ObjectAnimator.ofFloat(handContainer, View.TRANSLATION_Y, -handUpOffset,
                previewContainer.getHeight() - handUpOffset).setDuration(500);
        handDown.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator handFade = createAlphaAnimator(handContainer).setDuration(300);
        handFade.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator previewDown = ObjectAnimator.ofFloat(previewContainer, View.TRANSLATION_Y, 0,
                -previewContainer.getHeight()).setDuration(500);
        // The delay counts from the end of the fades, so the preview stays in place about 2.5 s
        // before leaving.
        previewDown.setStartDelay(2500);
        previewDown.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        // In AnimatorSet each play call adds ordering edges to the same nodes. The chain is:
        // handAppear, then tapAppear, then feedback, then handDown together with previewUp, then
        // both fades, then previewDown.
        animatorSet.play(handAppear).before(tapAppear);
        animatorSet.play(feedback).after(tapAppear);
        animatorSet.play(feedback).before(handDown);
        animatorSet.play(tapAppear).before(handDown);
        animatorSet.play(handDown).with(previewUp);
        animatorSet.play(handFade).with(tapFade).after(handDown).before(previewDown);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                reset();
            }
        });
        this.animatorSet = animatorSet;
        this.animatorSet.start();
    }

    /**
     * Fades a view from fully opaque to transparent; callers set the duration.
     */
    private static ObjectAnimator createAlphaAnimator(final View container) {
        return ObjectAnimator.ofFloat(container, View.ALPHA, 1f, 0f);
    }

    @Override
    public final void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
            reset();
            animatorSet = null;
        }
    }
}
