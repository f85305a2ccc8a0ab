package ru.yandex.blackwolf;

import androidx.fragment.app.FragmentActivity;

/**
 * Starts a screen from the given activity; AppModule.createStartActivityAction makes one.
 */
public interface Marker {
    void start(FragmentActivity activity);
}
