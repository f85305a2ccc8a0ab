/*
 * ViewPager page transformer that gives unfocused pages a small side padding and shifts the
 * content of nearby pages sideways for a parallax effect. The page last seen at position 0 is
 * remembered weakly as the focused one; it gets zero padding and a stronger shift than the others.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import ru.yandex.blackwolf.util.UiTools;

public class PeekPageTransformer implements ViewPager.PageTransformer {
    private final int peekPaddingPx;
    /**
     * Held weakly so a detached page view can be collected; it is replaced whenever a different
     * view reaches position 0.
     */
    private WeakReference<View> lastFocusedView;

    public PeekPageTransformer(Context context) {
        peekPaddingPx = UiTools.dpToPx(context, 8f);
    }

    @Override
    public void transformPage(View view, float position) {
        if (position == 0f && (lastFocusedView == null || lastFocusedView.get() != view)) {
            lastFocusedView = new WeakReference<>(view);
        }

        boolean focused = lastFocusedView != null && lastFocusedView.get() == view;

        float viewWidth = view.getWidth();
        int horizontalPadding = focused ? 0 : peekPaddingPx;
        if (horizontalPadding != 0) {
            // Padding shrinks to zero as a page approaches a settled position
            float absPosition = Math.abs(position);
            float transitionAlpha = absPosition;
            // transitionAlpha is the distance to the nearest of 0, 1 and 2 in absolute position;
            // with a width of 1000, position 0.01 gives 10 px and cuts a 24 px padding to 10,
            // while position 0.5 gives 500 and keeps the full 24.
            transitionAlpha = Math.min(transitionAlpha, Math.abs(1f - absPosition));
            transitionAlpha = Math.min(transitionAlpha, Math.abs(2f - absPosition));
            horizontalPadding = Math.min(horizontalPadding, (int) (viewWidth * transitionAlpha));
        }
        view.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        if (position > -1 && position < 1f) {
            View child = view;
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                child = ((ViewGroup) child).getChildAt(0);
            }
            // Only pages strictly between -1 and 1 move; at position 0.5 with a width of 1000, the
            // first child shifts by -400 when focused and by -200 otherwise.
            float coeff = focused ? 0.8f : 0.4f;
            child.setTranslationX(-position * viewWidth * coeff);
        }
    }
}
