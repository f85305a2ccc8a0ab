/*
 * Runs a photoslice sync on request and reacts to the syncer's start and finish callbacks. execute
 * only drains a CoalescingRunner whose task is syncPhotoslice. That method checks the login,
 * builds a PhotosliceSyncer with this object as its SyncListener and runs it. It then asks the
 * RequestListener to load previews and, when something changed, to merge, posting events to the
 * EventSink along the way. onSyncFinished feeds a 15-second debounced stream that later requests
 * previews and a merge again, and the photosliceSyncer field is shared between a running sync and
 * stopSyncIfRunning.
 */
package ru.yandex.blackwolf.photoslice;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.albums.SyncAlbumsCommandRequest;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandRequest;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CoalescingRunner;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Throwables;

import com.yandex.disk.syns.SyncController;

import rx.subjects.PublishSubject;

public class FetchPhotosliceCommand implements PhotosliceSyncer.SyncListener, Command<SyncPhotosliceCommandRequest> {
    private final PhotosliceSyncerFactory photosliceSyncerFactory;
    private final EventSink eventSink;
    private final SyncController syncController;
    private final RequestListener requestListener;
    private final MomentsStore momentsStore;
    private final CoalescingRunner coalescingRunner;
    private final CredentialsManager credentialsManager;
    private final AutouploadPrefs autouploadPrefs;
    private final PublishSubject<Void> syncRequests;
    private final Credentials2 credentials;
    private final AnalyticsAgent analyticsAgent;
    private final ReadonlyAlbumsToggle readonlyAlbumsToggle;
    /**
     * Set by syncPhotoslice just before runSync and cleared at its end; it is null before the
     * first run.
     */
    private PhotosliceSyncer photosliceSyncer;

    @Inject
    public FetchPhotosliceCommand(PhotosliceSyncerFactory photosliceSyncerFactory,
                        EventSink eventSink,
                        SyncController syncController,
                        RequestListener requestListener,
                        MomentsStore momentsStore,
                        CredentialsManager credentialsManager,
                        AutouploadPrefs autouploadPrefs,
                        AnalyticsAgent analyticsAgent,
                        Credentials2 credentials,
                        ReadonlyAlbumsToggle readonlyAlbumsToggle) {
        this.photosliceSyncerFactory = photosliceSyncerFactory;
        this.eventSink = eventSink;
        this.syncController = syncController;
        this.requestListener = requestListener;
        this.momentsStore = momentsStore;
        this.credentials = credentials;
        // The runner's task is syncPhotoslice, and execute reaches the sync only through drain().
        this.coalescingRunner = new CoalescingRunner(this::syncPhotoslice);
        this.credentialsManager = credentialsManager;
        this.autouploadPrefs = autouploadPrefs;
        this.analyticsAgent = analyticsAgent;
        this.syncRequests = PublishSubject.create();
        this.readonlyAlbumsToggle = readonlyAlbumsToggle;
        // debounce emits only after 15 seconds pass with no newer value, so a burst of
        // onSyncFinished calls yields a single onDebounced call. For example, finishes at 0 s and
        // 10 s produce one request at 25 s. onBackpressureLatest keeps only the newest value if
        // the subscriber lags. In RxJava 1 this timed debounce runs on the computation scheduler,
        // so onDebounced runs off the caller's thread.
        this.syncRequests.debounce(15L, TimeUnit.SECONDS).onBackpressureLatest()
                .subscribe(this::onDebounced, Throwables::unwrap);
    }

    private void onDebounced(final Void aVoid) {
        requestPreviewsAndMerge();
    }

    private void syncPhotoslice() {
        // The albums sync request is sent before the login check, so it goes out even when the
        // account is logged out.
        if (readonlyAlbumsToggle.getEnabled()) {
            requestListener.onRequest(SyncAlbumsCommandRequest.INSTANCE);
        }
        try {
            // Returning here skips the Loaded post and the field reset after the try block, so a
            // logged-out run posts no events at all.
            if (isLoggedOut()) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("SyncPhotosliceCommand", "logged out");
                }
                return;
            }
            if (DebugFlags.DEBUG) {
                AppLog.verbose("SyncPhotosliceCommand", "sync started");
            }
            // The syncer is given this object as its listener, so its onSyncStarted and
            // onSyncFinished callbacks land in this class.
            photosliceSyncer = photosliceSyncerFactory.create(this);
            final boolean changed = photosliceSyncer.runSync();
            if (DebugFlags.DEBUG) {
                AppLog.verbose("SyncPhotosliceCommand", "struct was synched, changed=" + changed);
            }
            // Sync state is refreshed from the moments store only after the sync, so accounts stay
            // syncable only if moments exist at this point.
            updateSyncState();
            requestListener.onRequest(new StartLoadPreviewsCommandRequest());

            // Because of short-circuit evaluation, cleanupExpired is not called when changed is
            // true. With changed=false, a merge is requested only if cleanupExpired() returns
            // true; with false and false, no merge is requested.
            if (changed || photosliceSyncer.cleanupExpired()) {
                requestListener.onRequest(new MergePhotosliceCommandRequest());
            }
            eventSink.post(new Events.Toggled(changed));
            analyticsAgent.reportEvent("PHOTOSLICE_SYNC");
            if (DebugFlags.DEBUG) {
                AppLog.verbose("SyncPhotosliceCommand", "sync finished");
            }
        } catch (final RemoteExecutionException e) {
            AppLog.warning("SyncPhotosliceCommand", e);
            eventSink.post(new Events.Unloaded());
        }
        eventSink.post(new Events.Loaded());
        photosliceSyncer = null;
    }

    private void updateSyncState() {
        // Accounts are marked syncable exactly when the moments store holds moments.
        syncController.setAccountsSyncable(momentsStore.hasMoments());
    }

    private boolean isLoggedOut() {
        // Logged out means the injected credentials are not the ones CredentialsManager reports as
        // active.
        return !credentialsManager.isActiveCredentials(credentials);
    }

    private void stopSyncIfRunning() {
        if (photosliceSyncer != null) {
            photosliceSyncer.stopSync();
        }
    }

    @Override
    public void onSyncStarted() {
        // Unlike updateSyncState, this marks accounts syncable unconditionally, before any moments
        // check.
        syncController.setAccountsSyncable(true);
        if (momentsStore.hasMoments()) {
            requestListener.onRequest(new StartLoadPreviewsCommandRequest());
        }

        // Sends MergePhotosliceCommandRequest(false), unlike the no-argument request sent after a
        // changed sync.
        if (shouldMerge()) {
            requestListener.onRequest(new MergePhotosliceCommandRequest(false));
        }
    }

    private void requestPreviewsAndMerge() {
        // Unlike onSyncStarted, this requests previews without checking for moments.
        requestListener.onRequest(new StartLoadPreviewsCommandRequest());

        if (shouldMerge()) {
            requestListener.onRequest(new MergePhotosliceCommandRequest(false));
        }
    }

    private boolean shouldMerge() {
        // Returns true when syncing is disabled or the autoupload mode equals 1. With sync
        // enabled, mode 0 gives false and mode 1 gives true; with sync disabled it is true
        // whatever the mode.
        return !syncController.isSyncEnabled() || autouploadPrefs.getMode() == 1;
    }

    @Override
    public void onSyncFinished() {
        // After logout the running syncer is stopped and no debounced round is scheduled.
        if (isLoggedOut()) {
            stopSyncIfRunning();
        } else {
            // A PublishSubject of Void can only carry null; the value just marks one finish for
            // the debounce.
            syncRequests.onNext(null);
        }
    }

    @Override
    public void execute(final SyncPhotosliceCommandRequest request) {
        // The request's contents are not read.
        coalescingRunner.drain();
    }
}
