/*
 * Offline sync service: it marks first use before the base creation and builds its adapter from
 * the main component's factory with create(false).
 */
package com.yandex.disk.syns;

import android.content.Context;

import ru.yandex.blackwolf.DiskApplication;

public class OfflineSyncService extends BaseSyncService {
    @Override
    protected BaseSyncAdapter createSyncAdapter(Context ctx) {
        return ((SyncComponent) DiskApplication.getApplication(this).getMainComponent()).getSyncAdapterFactory().create(false);
    }

    @Override
	public void onCreate() {
		DiskApplication.tryMarkFirstComponentUse(this);
		super.onCreate();
	}
    
}
