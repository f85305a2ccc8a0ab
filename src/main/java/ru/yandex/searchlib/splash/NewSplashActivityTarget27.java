/*
 * Activity that NewSplashActivity.launch picks when isOreoWorkaroundNeeded is true; it calls
 * tryMarkFirstComponentUse before the parent's onCreate, which calls it again.
 */
package ru.yandex.searchlib.splash;

import android.os.Bundle;

import ru.yandex.blackwolf.DiskApplication;

public class NewSplashActivityTarget27 extends NewSplashActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
    }
}
