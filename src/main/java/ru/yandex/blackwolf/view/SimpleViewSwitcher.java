package ru.yandex.blackwolf.view;

import android.view.View;

/**
 * Shows one of its views by index and hides the others (GONE); a null view is skipped.
 */
public class SimpleViewSwitcher {
    private View[] views = new View[0];

    public void setViews(View... views) {
        this.views = views;
    }

    public void showView(int index) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
        }
    }
}
