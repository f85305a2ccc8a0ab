/*
 * Operations the presenter uses to drive the cleanup dialog: title, message, button labels and
 * visibility, the exclude-recent checkbox, storage permission requests and dismissal.
 */
package ru.yandex.blackwolf.cleanup;

public interface CleanupDialogView {
    void setTitle(String title);
    void hideExcludeRecent();
    void requestStoragePermission(String action, PermissionCallback callback);
    void setExcludeRecentChecked(boolean excludeRecent);

    void hideCleanButton();

    void setMessage(String waitingMessage);

    void showCleanButton(String cleanLabel);

    void showCloseButton(String closeLabel);

    void dismiss();

    /**
     * CleanupDialogFragment maps a granted permission to onAllowed.
     */
    interface PermissionCallback {
        void onAllowed();
        void onDenied();
    }
}
