package ru.yandex.searchlib.navigation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Turns the navigation server's answer into what to open, or null when nothing fits.
 */
public interface NavigationActionProvider {
    @Nullable
    NavigationAction createAction(@NonNull Context context, @NonNull NavigationResponse response);
}
