/*
 * Service base that hosts a sync adapter. Its delegate creates the adapter once on create, under
 * lock and with the application context, and returns the adapter's binder on bind. Subclasses
 * choose the adapter through createSyncAdapter.
 */
package com.yandex.disk.syns;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.app.BaseService;

public abstract class BaseSyncService extends BaseService {

	final Object lock = new Object();
	BaseSyncAdapter syncAdapter;

	protected abstract BaseSyncAdapter createSyncAdapter(Context ctx);

	@Override
	protected ServiceDelegate createDelegate() {
		return new ServiceDelegate() {
			@Override
			protected IBinder handleBind(Intent intent) {
				// Reads syncAdapter without the lock and relies on handleCreate having already set
				// it.
				return syncAdapter.getSyncAdapterBinder();
			}

			@Override
			public void handleCreate() {
				if (DebugFlags.isDebuggable) {
					AppLog.verbose("BaseSyncService", "created: " + this);
				}
				synchronized (lock) {
					if (syncAdapter == null) {
						syncAdapter = createSyncAdapter(BaseSyncService.this.getApplicationContext());
					}
				}
			}

			@Override
			protected void handleDestroy() {
				if (DebugFlags.isDebuggable) {
					AppLog.verbose("BaseSyncService", "destroyed: " + BaseSyncService.this);
				}
			}
		};
	}

}
