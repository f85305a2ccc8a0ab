/*
 * Abstract base for cleanup presenters whose hooks all default to doing nothing, except
 * getDialogId, which subclasses must supply, and canDismiss, which returns false unless
 * overridden.
 */
package ru.yandex.blackwolf.cleanup;

abstract class BaseCleanupPresenter {
    abstract public int getDialogId();

    public void onUploadProgress(long uploaded, long total) { }

    public void onExcludeRecentChanged(boolean isRecentExcluded) {

    }

    public void onDestroy() { }

    public boolean canDismiss() {
        return false;
    }

    public void onResume() {

    }
}
