/*
 * Animates a floating action button between visible and gone, playing the animation resource set
 * for each direction only when the visibility actually changes.
 */
package ru.yandex.blackwolf.view;

import android.view.View;
import android.view.animation.AnimationUtils;

/** View tag of a floating action button: slides it in and out with the animations set on it. */
public class FabTag {
    private final View view;
    /**
     * Animation resource ids are 0 until their setters run, so set them before the first show or
     * hide loads them.
     */
    private int showAnimation;
    private int hideAnimation;

    public FabTag(View view) {
        this.view = view;
    }

    public void setShowAnimation(int showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setHideAnimation(int hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    public void show() {
        // A repeated show on a visible button does nothing, so the slide-in never restarts;
        // prepareView sets GONE so the first show animates.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), showAnimation));
        }
    }

    public void hide() {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), hideAnimation));
            view.setVisibility(View.GONE);
        }
    }
}
