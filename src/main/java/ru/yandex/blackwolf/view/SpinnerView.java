package ru.yandex.blackwolf.view;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/**
 * The sync marker of an offline folder row on its progress bar: index 0 spins the bar's own
 * indeterminate drawable (syncing now), index 1 shows the waiting drawable set by setDrawable.
 */
public class SpinnerView extends MarkerSwitcher {
    private final ProgressBar progressBar;
    private final Drawable spinnerDrawable;
    private Drawable waitDrawable;

    public SpinnerView(ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.spinnerDrawable = progressBar.getIndeterminateDrawable();
    }

    public void setDrawable(int drawableRes) {
        waitDrawable = ContextCompat.getDrawable(progressBar.getContext(), drawableRes);
    }

    @Override
    public void showMarker(int index) {
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(index == 1 && waitDrawable != null ? waitDrawable : spinnerDrawable);
        progressBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public int getState() {
        return progressBar.getVisibility();
    }
}
