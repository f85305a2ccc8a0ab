/*
 * Callback for tab visibility changes, called through TabsCoordinatorLayout.notifyVisibility.
 */
package ru.yandex.blackwolf.view.tabs;

public interface TabsVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
