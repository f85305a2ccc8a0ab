package ru.yandex.searchlib.navigation;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Opens what a navigation query leads to (an app, a chooser of apps).
 */
public interface NavigationAction {
    /**
     * @return whether something was opened
     */
    boolean execute(@NonNull Context context);
}
