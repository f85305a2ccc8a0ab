package ru.yandex.searchlib.search;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Grows the search box from the screen rectangle it was launched from (the widget's or the bar's
 * search line) to its own place.
 */
class SearchBoxAnimationHelper {

    private static final long DURATION_MS = 250;

    static ViewPropertyAnimator animateFromBounds(final View view, final Rect sourceBounds) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationX(sourceBounds.left - location[0]);
        view.setTranslationY(sourceBounds.top - location[1]);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.setScaleX((float) sourceBounds.width() / view.getWidth());
            view.setScaleY((float) sourceBounds.height() / view.getHeight());
        }
        return view.animate()
                .translationX(0)
                .translationY(0)
                .scaleX(1)
                .scaleY(1)
                .setDuration(DURATION_MS);
    }
}
