/*
 * Callbacks through which a presenter refreshes the screen and shows individual int-valued mode
 * settings. These cover upload, video, unlimited and when-to-upload modes.
 */
package ru.yandex.blackwolf.settings.presenter;

public interface SettingsView {
    void refresh();

    void showAutouploadVideoWhen(int autouploadVideoWhen);

    void showAutouploadWhen(int autouploadWhen);

    void showUnlimMode(int unlimMode);

    void showUnlimVideoMode(int unlimVideoMode);

    void showUploadMode(int uploadMode);

    void showVideoMode(int videoMode);
}
