/*
 * Navigates within settings by forwarding to one of four fixed screen keys; each open method
 * passes its own constant to the inherited forward call.
 */
package ru.yandex.blackwolf.routers;

/**
 * Router for settings screen
 */
public final class SettingsRouter extends ru.zenvinex.Router {

    /**
     * Each key is used by exactly one open method below.
     */
    private static final String SHORT_MESSAGES = "short_messages";
    private static final String PARTITION = "default_partition";
    private static final String AUTOUPLOAD_DIR_SETTINGS = "autoupload_dir_settings";
    private static final String AUTOUPLOAD_SETTINGS = "autoupload_settings";

    public final void openShortMessages() {
        forward(SHORT_MESSAGES);
    }

    public final void openDefaultPartition() {
        forward(PARTITION);
    }

    public final void openAutoUploadDirSettings() {
        forward(AUTOUPLOAD_DIR_SETTINGS);
    }

    public final void openAutoUploadSettings() {
        forward(AUTOUPLOAD_SETTINGS);
    }

}
