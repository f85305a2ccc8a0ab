/*
 * Runs a sync on the sync-adapter thread and blocks that thread until the work it started reports
 * back. onPerformSync checks the account, registers itself on the event registrar, calls the
 * subclass's startSync, then waits on syncLock until signalSyncFinished sets syncFinished.
 * Subclasses call signalSyncFinished from their own event handlers, and a Grouped event or a
 * cancel also ends the wait. syncResult is set only while a sync runs, so handlers can flag errors
 * on it.
 */
package com.yandex.disk.syns;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.google.common.eventbus.Subscribe;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.commonactions.CheckAccountCommandRequest;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;

public abstract class BaseSyncAdapter extends AbstractThreadedSyncAdapter implements Subscriber2 {

    private static final String TAG = "BaseSyncAdapter";

    private final EventRegistrar listenerRegistry;
    private final CredentialsManager credentialsManager;

    private final Object syncLock = new Object();
    /**
     * Written under syncLock and re-checked in the wait loop, so a signal that lands before wait()
     * starts is not lost.
     */
    private volatile boolean syncFinished;

    protected final RequestListener commandExecutor;

    /**
     * Holds the platform's result only between the start and the end of onPerformSync and is null
     * otherwise, so handlers must check it before use.
     */
    protected SyncResult syncResult;

    public BaseSyncAdapter(Context context, EventRegistrar listenerRegistry, RequestListener commandExecutor,
                           CredentialsManager credentialsManager,
                           boolean autoInitialize) {
        super(context, autoInitialize);
        this.listenerRegistry = listenerRegistry;
        this.commandExecutor = commandExecutor;
        this.credentialsManager = credentialsManager;
    }

    protected abstract void startSync();

    protected final void signalSyncFinished() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(TAG, "notifyLock");
        }
        synchronized (syncLock) {
            syncFinished = true;
            syncLock.notifyAll();
        }
    }

    @Subscribe
    public void on(Events.Grouped event) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(TAG, "UserLoggedOut");
        }
        signalSyncFinished();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient authProvider, SyncResult syncResult) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(TAG, "onPerformSync: account=" + account + " extras=" + extras + " syncResult=" + syncResult.toString() + " stats=" + syncResult.stats);
        }

        // A sync for any account other than the active one is dropped: a
        // CheckAccountCommandRequest is sent instead, and the wait is skipped.
        if (!account.equals(credentialsManager.getActiveAccount())) {
            AppLog.verbose(TAG, "skip syncing for non-active account");
            commandExecutor.onRequest(new CheckAccountCommandRequest());

            return;
        }

        // The reset and the registration come before startSync, so a finish event raised by the
        // started work is both received and remembered.
        syncFinished = false;
        listenerRegistry.register(this);
        this.syncResult = syncResult;

        startSync();

        try {
            synchronized (syncLock) {
                // The loop absorbs spurious wakeups. An interrupt leaves the loop through the
                // catch and still reaches the cleanup below.
                while (!syncFinished) {
                    syncLock.wait();
                    if (DebugFlags.DEBUG) {
                        AppLog.verbose(TAG, "onPerformSync: wait: done");
                    }
                }
            }
        } catch (InterruptedException ex) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(TAG, "onPerformSync: wait", ex);
            }
        }

        this.syncResult = null;
        listenerRegistry.unregister(this);
    }

    @Override
    public void onSyncCanceled() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(TAG, "onSyncCanceled");
        }

        signalSyncFinished();
    }

}
