package ru.yandex.blackwolf.routers;

/**
 * Router for settings screen
 */
public final class SettingsRouter extends ru.a.a.f_2 {

    /**
     * These keys are passed to a(); renaming one changes which screen it opens.
     */
    private static final String SHORT_MESSAGES = "short_messages";
    private static final String PARTITION = "default_partition";
    private static final String AUTOUPLOAD_DIR_SETTINGS = "autoupload_dir_settings";
    private static final String AUTOUPLOAD_SETTINGS = "autoupload_settings";

    /**
     * Each open method only forwards its fixed key to a(), so all four routes share one path.
     */
    public final void openShortMessages() {
        a(SHORT_MESSAGES);
    }

    public final void openDefaultPartition() {
        a(PARTITION);
    }

    public final void openAutoUploadDirSettings() {
        a(AUTOUPLOAD_DIR_SETTINGS);
    }

    public final void openAutoUploadSettings() {
        a(AUTOUPLOAD_SETTINGS);
    }

}
