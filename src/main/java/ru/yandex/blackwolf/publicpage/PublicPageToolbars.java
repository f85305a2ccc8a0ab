/*
 * Keeps two toolbars in one root view, a light one and a dark one, with exactly one of them
 * current at a time, and moves a single indeterminate progress spinner into whichever toolbar is
 * current. A switch fades the old toolbar out and the new one in over 250 ms, carries the title
 * across and reparents the spinner. Title, icon and spinner calls go to the current toolbar. The
 * dark toolbar starts as current, and each time the spinner is shown it is tinted white on the
 * dark toolbar and black on the light one.
 */
package ru.yandex.blackwolf.publicpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.UiTools;

public class PublicPageToolbars {
    private final View rootView;
    private final int progressSize;
    /**
     * currentToolbar always points at lightToolbar or darkToolbar, and it is the toolbar that
     * holds progressBar as a child.
     */
    private Toolbar lightToolbar, darkToolbar, currentToolbar;
    private ProgressBar progressBar;

    public PublicPageToolbars(Context context, View rootView) {
        this.rootView = rootView;
        lightToolbar = rootView.findViewById(R.id.toolbar_light);
        darkToolbar = rootView.findViewById(R.id.toolbar_dark);
        // currentToolbar must be set before attachProgressBar, because that method first removes
        // the spinner from it.
        currentToolbar = darkToolbar;
        progressBar = createProgressBar(context);
        Resources resources = context.getResources();
        // progressSize must be read before attachProgressBar, which uses it for the spinner's
        // width and height.
        progressSize = resources.getDimensionPixelSize(R.dimen.public_page_progress_size);
        attachProgressBar(currentToolbar);
    }

    private ProgressBar createProgressBar(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        return progressBar;
    }

    private void switchToolbar(Toolbar toolbarTo) {
        Toolbar toolbarFrom = currentToolbar;
        // Only the title is carried over; a navigation icon set through setNavigationIcon stays on
        // the old toolbar.
        toolbarTo.setTitle(toolbarFrom.getTitle());
        hideToolbar(toolbarFrom);
        showToolbar(toolbarTo);
        // This runs before currentToolbar is updated because attachProgressBar removes the spinner
        // from currentToolbar, which is still the old toolbar here; it also leaves the spinner
        // hidden, so callers must call setProgressVisible(true) again after a switch.
        attachProgressBar(toolbarTo);
        currentToolbar = toolbarTo;
    }

    private void hideToolbar(final Toolbar toolbar) {
        toolbar.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only when the fade ends, so the toolbar stays laid out while it
                // fades to alpha 0.
                toolbar.setVisibility(View.GONE);
            }
        }).setDuration(250).alpha(0f).start();
    }

    private void showToolbar(final Toolbar toolbar) {
        toolbar.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // VISIBLE is set when the fade starts, so the rise to alpha 1 can be seen.
                toolbar.setVisibility(View.VISIBLE);
            }
        }).setDuration(250).alpha(1f).start();
    }

    // Moves the progress bar from the current toolbar to the given one.
    private void attachProgressBar(Toolbar toolbar) {
        currentToolbar.removeView(progressBar);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                progressSize, progressSize);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        toolbar.addView(progressBar, layoutParams);
        progressBar.setVisibility(View.GONE);
    }

    private void tintProgressBar() {
        // The tint is recomputed on every show, so the colour follows whichever toolbar is current
        // at that moment.
        Drawable drawable = UiTools.tintDrawable(progressBar.getIndeterminateDrawable(),
                currentToolbar == darkToolbar ? Color.WHITE : Color.BLACK);
        progressBar.setIndeterminateDrawable(drawable);
    }

    public Toolbar getCurrentToolbar() {
        return currentToolbar;
    }

    public void setNavigationIcon(Drawable drawable) {
        currentToolbar.setNavigationIcon(drawable);
    }

    public void setTitle(String title) {
        currentToolbar.setTitle(title);
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            tintProgressBar();
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showDarkToolbar() {
        switchToolbar(darkToolbar);
    }

    public void showLightToolbar() {
        switchToolbar(lightToolbar);
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }

    public void showView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void cancelAnimations() {
        // Both toolbars are cancelled because a switch starts a fade on each of them.
        lightToolbar.animate().cancel();
        darkToolbar.animate().cancel();
    }
}
