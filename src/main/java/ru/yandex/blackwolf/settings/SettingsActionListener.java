package ru.yandex.blackwolf.settings;

/**
 * Callbacks the settings screen uses to react to account, pin, notes, purchase and cache changes.
 */
public interface SettingsActionListener {
    void onAccountChanged();

    void onPinChanged();

    void onNotesChanged();

    void onPurchaseChanged();

    void onCacheCleared();
}
