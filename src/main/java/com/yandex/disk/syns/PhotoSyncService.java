/*
 * Service that supplies a PhotoSyncAdapter, built with autoInitialize false from the app's main
 * component, and marks its first use before super.onCreate.
 */
package com.yandex.disk.syns;

import android.content.Context;

import ru.yandex.blackwolf.DiskApplication;

public class PhotoSyncService extends BaseSyncService {
    @Override
    protected BaseSyncAdapter createSyncAdapter(Context context) {
        return ((SyncComponent) DiskApplication.getApplication(this).getMainComponent()).photoSyncAdapterFactory().create(false);
    }

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate();
    }
}
