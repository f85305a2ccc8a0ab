package ru.yandex.blackwolf.util;

import android.view.WindowInsets;

/**
 * Gets the window insets of the activity's content each time they change.
 */
public interface WindowInsetsListener {
    void onInsetsChanged(WindowInsets insets);
}
