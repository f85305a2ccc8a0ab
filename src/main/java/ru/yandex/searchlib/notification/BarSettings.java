package ru.yandex.searchlib.notification;

/**
 * The user's settings of the notification search bar.
 */
public interface BarSettings {
    boolean isBarEnabled();

    boolean isInformerEnabled(String informerName);

    /**
     * The bar shows on the lock screen too.
     */
    boolean isBarVisible();

    boolean isAdditionalVisible();
}
