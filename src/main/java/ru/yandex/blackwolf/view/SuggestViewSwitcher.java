package ru.yandex.blackwolf.view;

import android.view.View;

/**
 * Switches between results and suggestions (or progress and error): child 0 or 1 is shown.
 */
public class SuggestViewSwitcher extends SimpleViewSwitcher {

    public void attach(View... views) {
        setViews(views);
    }

    public void showChild(int index) {
        showView(index);
    }

    public void selectView(int index) {
        showView(index);
    }

    public void setState(int index) {
        showView(index);
    }
}
