/*
 * Wraps another IdsProvider. The device id always comes from the wrapped provider, while the uuid
 * comes from migrated local preferences when one is stored there, and from the wrapped provider
 * otherwise. The preference read happens at most once, under a lock, and its result, null
 * included, is cached for the object's lifetime.
 */
package ru.yandex.searchlib;

import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.util.Log;

/**
 * Prefers a uuid stored in local preferences over the one of the wrapped provider.
 */
class StandaloneIdsProviderWrapper implements IdsProvider {
    private final Object lock = new Object();
    private final IdsProvider delegate;
    private final LocalPreferencesHelper preferencesHelper;

    private volatile String cachedUuid = null;
    /**
     * Written after cachedUuid, so any thread that reads true through this volatile flag also sees
     * the stored uuid.
     */
    private volatile boolean uuidLoaded = false;

    StandaloneIdsProviderWrapper(IdsProvider idsProvider,
                                 LocalPreferencesHelper preferencesHelper) {
        this.delegate = idsProvider;
        this.preferencesHelper = preferencesHelper;
    }

    private String loadUuidFromPreferences() {
        if (!uuidLoaded) {
            synchronized (lock) {
                if (!uuidLoaded) {
                    cachedUuid = preferencesHelper.getMigratedPreferences().getUuid();
                    uuidLoaded = true;
                }
            }
        }
        return cachedUuid;
    }

    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @Override
    public String getUuid() {
        String uuid = loadUuidFromPreferences();
        // A null stored uuid is cached too, so the wrapped provider is then asked on every call
        // and its answer is never stored.
        if(uuid == null) {
            uuid = delegate.getUuid();
            if(uuid != null) {
                Log.d("[SL:StandaloneIdsProvider]",
                        "Successfully got uuid from provider");
            } else {
                Log.d("[SL:StandaloneIdsProvider]", "Provider return null uuid");
            }
        } else {
            Log.d("[SL:StandaloneIdsProvider]",
                    "Old Uuid from preferences is not null. Use it");
        }
        return uuid;
    }
}
