/*
 * Holder that bundles two views with a TabsCoordinatorLayout. All three are fixed in final fields
 * at construction.
 */
package ru.yandex.blackwolf.campaign.photounlim.views;

import android.view.View;

import ru.yandex.blackwolf.view.tabs.TabsCoordinatorLayout;

public final class PhotounlimViews {
    private final View firstView;
    private final View secondView;
    private final TabsCoordinatorLayout tabsLayout;

    /**
     * Arguments are stored as given, without null checks.
     */
    public PhotounlimViews(View firstView, View secondView, TabsCoordinatorLayout tabsLayout) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.tabsLayout = tabsLayout;
    }
}
