/*
 * Screen operations that the callbacks drive from the main thread: title, progress, menu state,
 * content visibility, loading indicator and network error display.
 */
package ru.yandex.blackwolf.publicpage;

interface PublicPageView {
    void setTitle(String title);

    void setInProgress(boolean isInProgress);

    void setMenuState(boolean shouldShowMenu, boolean isContent);

    void showContentView();

    void hideContentView();

    void hideView();

    void resetView();

    void hideLoading();

    void showPageMenu();

    void invalidateOptionsMenu();

    void showNetworkError();
}
