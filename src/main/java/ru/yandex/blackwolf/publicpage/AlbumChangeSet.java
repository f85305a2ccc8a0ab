package ru.yandex.blackwolf.publicpage;

/**
 * The public page's web view as PublicPageCallbacks drives it: what it shows, and the page's own
 * navigation and state.
 */
interface AlbumChangeSet {
    String getCurrentUrl();

    /** Loads the given page content; null loads nothing new and lets the page show its error. */
    void loadUrl(String content);

    /** Passes an authorization state ("OK", "ERROR", "CANCELED") to the page. */
    void setState(String state);

    void navigateBack();

    void save();

    void showInfo();
}
