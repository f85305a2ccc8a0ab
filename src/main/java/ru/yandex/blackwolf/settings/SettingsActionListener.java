package ru.yandex.blackwolf.settings;

/**
 * Screens the settings screen opens: short messages, default partition, badge onboarding, autoupload and subscription settings.
 */
public interface SettingsActionListener {
    void openShortMessages();

    void openDefaultPartition();

    void openBadgeOnboarding();

    void openAutoUploadSettings();

    void openSubscriptionSettings();
}
